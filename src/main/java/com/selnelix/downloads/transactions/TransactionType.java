/*
 * Names the kinds of download-service transactions; SpsResponseCallback passes one into
 * SpsDownloadException.
 */
package com.selnelix.downloads.transactions;

public enum TransactionType {

    DOWNLOAD,
    CANCEL_DOWNLOAD,
    DELETE_DOWNLOAD,

    BATCH_DELETE,
    BATCH_CANCEL,
    GET_ALL_DELETED_ASSETS,

    GET_ACTIVATION_TOKEN

}
