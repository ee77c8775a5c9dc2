/*
 * Declares Retrofit calls on the download transactions resource: starting a transaction, listing
 * them, changing the state of one, deleting one, updating several at once, and fetching an
 * initialisation token for a protection type. Finalise and cancel send a PUT to the same
 * transaction path with the same updatetransaction media type, so the two requests differ only in
 * their body. The batch update sends its PUT to the collection path without a transaction id, and
 * delete sends no body.
 */
package com.sky.sps.network.service;

import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.downloads.SpsDownloadStatus;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLRequestPayload;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLRequestPayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;
import com.sky.sps.api.downloads.delete.SpsDeleteDLResponsePayload;
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLRequestPayload;
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload;
import com.sky.sps.api.downloads.init.SpsInitDLRequestPayload;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;
import com.sky.sps.api.play.payload.SpsProtectionType;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each method returns an unexecuted Retrofit Call, and nothing is sent until the caller executes
 * or enqueues it. Retrofit drops a null status or numberOfDaysSinceModified from the query string,
 * so getDownloads can be called with either left unset. With Retrofit's built-in conversion, the
 * enum arguments status and protectionType are written as their toString text, in the query and in
 * the path.
 */
public interface DownloadService {

    /**
     * Used to initiate a new download.
     */
    @Headers({
            "Content-Type: application/vnd.initiatetransaction.v1+json",
            "accept: application/vnd.initiatetransaction.v1+json",
    })
    @POST("/download/transactions")
    Call<SpsInitDLResponsePayload> initDownload(@Body SpsInitDLRequestPayload initDlRequestPayload);

    /**
     * Used to get information on the user's downloads.
     */
    @GET("/download/transactions")
    @Headers({
            "Content-Type: application/vnd.transactions.v1+json",
            "accept: application/vnd.transactions.v1+json",
    })
    Call<SpsGetDLResponsePayload> getDownloads(@Query("status") SpsDownloadStatus status,
                                               @Query("numberOfDaysSinceModified") Integer numberOfDays);

    /**
     * Used to update the finalised state of the download.
     */
    @Headers({
            "Content-Type: application/vnd.updatetransaction.v1+json",
            "accept: application/vnd.updatetransaction.v1+json",
    })
    @PUT("/download/transactions/{transactionId}")
    Call<SpsFinaliseDLResponsePayload> notifyFinalisedDownload(@Path("transactionId") String transactionId,
                                                               @Body SpsFinaliseDLRequestPayload finaliseDlRequestPayload);

    /**
     * Used to cancel an in-progress download.
     */
    @Headers({
            "Content-Type: application/vnd.updatetransaction.v1+json",
            "accept: application/vnd.updatetransaction.v1+json",
    })
    @PUT("/download/transactions/{transactionId}")
    Call<SpsCancelDLResponsePayload> notifyCanceledDownload(@Path("transactionId") String transactionId,
                                                            @Body SpsCancelDLRequestPayload cancelDlRequestPayload);

    /**
     * Used to delete a finished download.
     */
    @Headers({
            "Content-Type: application/vnd.deletetransaction.v1+json",
            "accept: application/vnd.deletetransaction.v1+json",
    })
    @DELETE("/download/transactions/{transactionId}")
    Call<SpsDeleteDLResponsePayload> notifyDeletedDownload(@Path("transactionId") String transactionId);

    /**
     * Used to batch update of stream transaction statuses.
     */
    @Headers({
            "Content-Type: application/vnd.updatetransactions.v1+json",
            "accept: application/vnd.updatetransactions.v1+json",
    })
    @PUT("/download/transactions")
    Call<SpsBatchUpdateDLResponsePayload> batchUpdateDownloads(@Body SpsBatchUpdateDLRequestPayload request);


    /**
     * Provides a token that is required to initialise the download process for the given
     * protection type.
     */
    @Headers({
            "Content-Type: application/vnd.initialisationtoken.v1+json",
            "accept: application/vnd.initialisationtoken.v1+json",
    })
    @GET("/download/initialisation-token/{protectionType}")
    Call<SpsBaseProtectionPayload> getInitDownloadToken(@Path("protectionType") SpsProtectionType protectionType);
}
