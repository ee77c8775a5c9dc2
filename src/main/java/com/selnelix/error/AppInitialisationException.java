/*
 * Checked exception that carries a ContentError, which ErrorMapper uses directly as the error
 * provider.
 */
package com.selnelix.error;

import com.selnelix.error.codes.ContentError;

public class AppInitialisationException extends Exception {
    private ContentError errorType;

    public AppInitialisationException(ContentError errorType) {
        this.errorType = errorType;
    }

    public ContentError getErrorType() {
        return errorType;
    }
}
