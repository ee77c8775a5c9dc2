/*
 * Abstract operation result. create leaves errorCode null, so its results differ only in the
 * success flag.
 */
package com.selnelix.player.model;

public abstract class FacadeResponse {
    public abstract boolean isSuccessful();

    public abstract String getErrorCode();

    public static FacadeResponse create(boolean isSuccessful) {
        return new AutoValueFacadeResponse(isSuccessful, null);
    }
}
