/*
 * Immutable pair of licence-key factory and download content info, created through builder(),
 * whose concrete builder requires both values before build succeeds.
 */
package com.selnelix.downloads.model;

public abstract class SpsDownloadParams {

    public abstract LicenceKeyFactory getActivationParams();

    public abstract DownloadContentInfo getDownloadContentInfo();

    public static Builder builder() {
        return new SpsDownloadParamsValue.Builder();
    }

    public abstract static class Builder {

        public abstract Builder setActivationParams(LicenceKeyFactory licenceKeyFactory);

        public abstract Builder setDownloadContentInfo(DownloadContentInfo downloadContentInfo);

        public abstract SpsDownloadParams build();
    }
}
