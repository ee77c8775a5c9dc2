/*
 * Cancels a list of transaction ids with one cancelDownload call per id and gathers the results
 * into a CancelSummary. A failed call becomes a FAILED outcome instead of an error, so one failing
 * id does not end the whole stream, and the summary shows which ids were cancelled.
 */
package com.selnelix.downloads.transactions.cancel;

import com.selnelix.downloads.transactions.DownloadApi;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

public class CancelTransactionsUseCase {

    private DownloadApi api;

    public CancelTransactionsUseCase(DownloadApi api) {
        this.api = api;
    }

    public Single<CancelSummary> cancelAll(final List<String> ids) {
        // flatMapSingle subscribes to all calls without waiting for earlier ones, so outcomes
        // arrive in completion order, not input order; an empty list yields an empty summary.
        return Flowable.fromArray(ids.toArray(new String[0]))
                .flatMapSingle(s -> cancelOne(s))
                .toList()
                .map(CancelTransactionsUseCase::toResult);
    }

    private SingleSource<CancelOutcome> cancelOne(final String id) {
        return cancelAsync(id);
    }

    private static CancelSummary toResult(final List outcomes) {
        return new CancelSummary(outcomes);
    }

    private Single<CancelOutcome> cancelAsync(final String sessionId) {
        // onErrorReturn turns any error into a FAILED outcome, so toList still gets one outcome
        // per id.
        return callCancel(sessionId)
                .map(payload -> success(sessionId, payload))
                .onErrorReturn(e -> failure(sessionId, e));
    }

    private static CancelOutcome success(final String sessionId, final SpsCancelDLResponsePayload payload) {
        return new CancelOutcome(sessionId, CancelStatus.SUCCESSFUL);
    }

    private static CancelOutcome failure(final String sessionId, final Throwable e) {
        return new CancelOutcome(sessionId, CancelStatus.FAILED);
    }

    private Single<SpsCancelDLResponsePayload> callCancel(final String sessionId) {
        return api.cancelDownload(sessionId);
    }

    /**
     * Package-private, so only classes in this package read the status.
     */
    enum CancelStatus {
        SUCCESSFUL,
        FAILED
    }

}
