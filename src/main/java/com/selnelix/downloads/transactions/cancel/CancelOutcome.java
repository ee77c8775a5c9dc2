/*
 * Pairs a transaction id with whether its cancel call succeeded or failed; the constructor is
 * package-private and is called by CancelTransactionsUseCase.
 */
package com.selnelix.downloads.transactions.cancel;

public class CancelOutcome {

    private final String id;
    private final CancelTransactionsUseCase.CancelStatus status;

    CancelOutcome(String id,
                  CancelTransactionsUseCase.CancelStatus status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public CancelTransactionsUseCase.CancelStatus getStatus() {
        return status;
    }
}
