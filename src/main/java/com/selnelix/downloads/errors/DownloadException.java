/*
 * Unchecked exception that ties a DownloadErrorCode to a failure. Its message is either the
 * constant's name or a caller-supplied detail, and the static create methods mirror the two
 * constructors.
 */
package com.selnelix.downloads.errors;

public class DownloadException extends RuntimeException {

    private DownloadErrorCode errorCode;

    public DownloadErrorCode getErrorCode() {
        return errorCode;
    }

    public DownloadException(DownloadErrorCode errorCode) {
        // errorCode.name() is dereferenced here, so a null code throws NullPointerException before
        // the field is set.
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public DownloadException(DownloadErrorCode errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public static DownloadException create(DownloadErrorCode errorCode) {
        return new DownloadException(errorCode);
    }

    public static DownloadException create(DownloadErrorCode errorCode, String detailMessage) {
        return new DownloadException(errorCode, detailMessage);
    }
}
