/*
 * Unchecked exception that carries only a detail message and no error code.
 */
package com.selnelix.downloads.errors;

public class DownloadConverterException extends RuntimeException {
    public DownloadConverterException(String detailMessage) {
        super(detailMessage);
    }
}
