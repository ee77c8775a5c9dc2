/*
 * Splits a list of cancel outcomes into successful and failed id sets at construction; only the
 * successful set is exposed.
 */
package com.selnelix.downloads.transactions.cancel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CancelSummary {

    private Set<String> successIds = new HashSet<>();
    private Set<String> failedIds = new HashSet<>();

    CancelSummary(final List<CancelOutcome> outcomes) {
        collect(outcomes);
    }

    private void collect(final List<CancelOutcome> outcomes) {
        // Each outcome goes into one set by its status, and a repeated id is kept once.
        for (CancelOutcome outcome : outcomes) {
            if (outcome.getStatus() == CancelTransactionsUseCase.CancelStatus.SUCCESSFUL) {
                successIds.add(outcome.getId());
            } else if (outcome.getStatus() == CancelTransactionsUseCase.CancelStatus.FAILED) {
                failedIds.add(outcome.getId());
            }
        }
    }

    public Set<String> getSuccessIds() {
        return successIds;
    }
}
