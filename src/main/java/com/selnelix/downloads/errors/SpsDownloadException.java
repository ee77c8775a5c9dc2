/*
 * Download exception for a failed SPS call, always tagged ERROR_SPS_THROWN_FROM_SPS_CALL, that
 * keeps the SpsError and the transaction type; the private constructor forces creation through
 * create.
 */
package com.selnelix.downloads.errors;

import com.selnelix.downloads.transactions.TransactionType;
import com.sky.sps.errors.SpsError;

public class SpsDownloadException extends DownloadException {

    private SpsError spsError;
    private TransactionType downloadRequest;

    public SpsError getSpsError() {
        return spsError;
    }

    private SpsDownloadException(TransactionType downloadRequest, SpsError spsError, String detailMessage) {
        // The SPS status code is appended to the message, so "Activation failed" becomes
        // "Activation failed, Error code = " plus that code; a null spsError throws here.
        super(DownloadErrorCode.ERROR_SPS_THROWN_FROM_SPS_CALL, detailMessage + ", Error code = " + spsError.getStatusCode());
        this.spsError = spsError;
        this.downloadRequest = downloadRequest;
    }

    public static SpsDownloadException create(TransactionType request, SpsError spsError, String detailMessage) {
        return new SpsDownloadException(request, spsError, detailMessage);
    }
}
