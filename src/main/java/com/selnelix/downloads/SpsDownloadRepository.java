/*
 * Adapts the callback-based SPS client to RxJava Singles for the download transactions: init,
 * cancel, batch delete, fetching deleted downloads and the activation token. Each public method
 * wraps a private call method in Single.create. Each call method builds a log message and hands
 * the emitter to createCallback, so the Single can finish only through that callback. The client
 * is reached through SpsLibrary.getApi(), and the class keeps no state of its own.
 */
package com.selnelix.downloads;

import android.text.TextUtils;

import com.selnelix.downloads.transactions.DownloadApi;
import com.selnelix.downloads.transactions.SpsResponseCallback;
import com.selnelix.downloads.transactions.TransactionType;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.downloads.SpsDownloadStatus;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;
import com.sky.sps.api.play.payload.SpsProtectionType;
import com.sky.sps.client.SpsBatchUpdateStatus;
import com.sky.sps.client.SpsLibrary;

import java.util.List;

class SpsDownloadRepository implements DownloadApi{


    @Override
    public io.reactivex.Single<SpsInitDLResponsePayload> initDownload(final String contentId) {
        // Single.create runs its lambda once per subscription, so every subscribe issues a new
        // token request and nothing is sent before that.
        return io.reactivex.Single.create((io.reactivex.SingleOnSubscribe<SpsInitDLResponsePayload>) emitter -> SpsDownloadRepository.this.callDownloadToken(contentId, emitter));
    }

    private void callDownloadToken(String contentId, io.reactivex.SingleEmitter emitter) {
        String message = "Download call for contentId -> " + contentId;
        SpsLibrary.getApi().getDownloadToken(contentId, createCallback(emitter, TransactionType.DOWNLOAD, message));
    }

    @Override
    public io.reactivex.Single<SpsCancelDLResponsePayload> cancelDownload(String transactionId) {
        return io.reactivex.Single.create((io.reactivex.SingleOnSubscribe<SpsCancelDLResponsePayload>) emitter -> SpsDownloadRepository.this.callCancelDownload(transactionId, emitter));
    }

    private void callCancelDownload(String transactionId, io.reactivex.SingleEmitter emitter) {
        String message = "Cancel Download call for transactionId -> " + transactionId;
        SpsLibrary.getApi().notifyDownloadCancelled(transactionId, createCallback(emitter, TransactionType.CANCEL_DOWNLOAD, message));
    }

    @Override
    public io.reactivex.Single<SpsBatchUpdateDLResponsePayload> batchUpdate(List<String> assets) {
        return io.reactivex.Single.create((io.reactivex.SingleOnSubscribe<SpsBatchUpdateDLResponsePayload>) emitter -> SpsDownloadRepository.this.callBatchDelete(assets, emitter));
    }

    private void callBatchDelete(List assets, io.reactivex.SingleEmitter emitter) {
        // TextUtils.join gives a comma list for the log text; for example, ids a and b give "Batch
        // delete call for -> a,b". The ids are then marked CONFIRMED_DELETED in one request.
        String message = "Batch delete call for -> " + TextUtils.join(",", assets);
        SpsLibrary.getApi().doBatchUpdate(
                assets,
                SpsBatchUpdateStatus.CONFIRMED_DELETED,
                createCallback(emitter, TransactionType.BATCH_DELETE, message));
    }

    @Override
    public io.reactivex.Single<SpsGetDLResponsePayload> fetchDownloads() {
        return io.reactivex.Single.create((io.reactivex.SingleOnSubscribe<SpsGetDLResponsePayload>) SpsDownloadRepository.this::callGetDeletedAssets);
    }

    private void callGetDeletedAssets(io.reactivex.SingleEmitter emitter) {
        // Asks for downloads in the DELETED status, passing the fixed value 30 with the request.
        SpsLibrary.getApi().getDownloads(
                SpsDownloadStatus.DELETED,
                30,
                createCallback(emitter, TransactionType.GET_ALL_DELETED_ASSETS, "Get all deleted assets call"));
    }

    @Override
    public io.reactivex.Single<SpsBaseProtectionPayload> fetchProtection() {
        return io.reactivex.Single.create((io.reactivex.SingleOnSubscribe<SpsBaseProtectionPayload>) SpsDownloadRepository.this::callActivationToken);
    }

    private void callActivationToken(io.reactivex.SingleEmitter emitter) {
        // Requests the init token for the VGC protection type, and the Single yields the returned
        // protection payload.
        SpsLibrary.getApi().getDownloadInitToken(
                SpsProtectionType.VGC,
                createCallback(emitter, TransactionType.GET_ACTIVATION_TOKEN, "Get Download Init Token for Activation")
        );
    }


    <T> SpsResponseCallback<T> createCallback(io.reactivex.SingleEmitter<T> emitter, TransactionType type, String inputMessage) {
        // Every call method goes through here, so the TransactionType and message passed in are
        // what tag each response callback.
        return new SpsResponseCallback<>(emitter, type, inputMessage);
    }
}
