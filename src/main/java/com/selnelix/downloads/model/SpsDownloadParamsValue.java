/*
 * Concrete SpsDownloadParams with a nested builder. Setters reject null at once and return the
 * builder for chaining. build then checks that both fields were set before creating the value, so
 * every instance holds two non-null fields that equals and hashCode dereference without checks.
 */
package com.selnelix.downloads.model;

final class SpsDownloadParamsValue extends SpsDownloadParams {

    /**
     * Private, so instances come only from Builder.build, which has already ensured that both
     * arguments are non-null.
     */
    private SpsDownloadParamsValue(LicenceKeyFactory activationParams, DownloadContentInfo downloadContentInfo) {
        this.activationParams = activationParams;
        this.downloadContentInfo = downloadContentInfo;
    }

    private final LicenceKeyFactory activationParams;

    @Override
    public LicenceKeyFactory getActivationParams() {
        return activationParams;
    }

    private final DownloadContentInfo downloadContentInfo;

    @Override
    public DownloadContentInfo getDownloadContentInfo() {
        return downloadContentInfo;
    }

    @Override
    public String toString() {
        return "SpsDownloadParams{"
                + "activationParams=" + activationParams + ", "
                + "downloadContentInfo=" + downloadContentInfo
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any SpsDownloadParams subclass and compares field by field through its getters.
        if (o instanceof SpsDownloadParams) {
            SpsDownloadParams that = (SpsDownloadParams) o;
            return (this.activationParams.equals(that.getActivationParams()))
                    && (this.downloadContentInfo.equals(that.getDownloadContentInfo()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Start at 1, multiply by the constant, and XOR in each field's hash in declaration order,
        // so equal values give equal hashes.
        int h = 1;
        h *= 1000003;
        h ^= this.activationParams.hashCode();
        h *= 1000003;
        h ^= this.downloadContentInfo.hashCode();
        return h;
    }

    static final class Builder extends SpsDownloadParams.Builder {
        private LicenceKeyFactory activationParams;
        private DownloadContentInfo downloadContentInfo;

        Builder() {
        }

        @Override
        public SpsDownloadParams.Builder setActivationParams(LicenceKeyFactory activationParams) {
            if (activationParams == null) {
                throw new NullPointerException("Null activationParams");
            }
            this.activationParams = activationParams;
            return this;
        }

        @Override
        public SpsDownloadParams.Builder setDownloadContentInfo(DownloadContentInfo downloadContentInfo) {
            if (downloadContentInfo == null) {
                throw new NullPointerException("Null downloadContentInfo");
            }
            this.downloadContentInfo = downloadContentInfo;
            return this;
        }

        @Override
        public SpsDownloadParams build() {
            // Collects the name of every unset field so one exception lists them all; with neither
            // set the message reads "Missing required properties: activationParams
            // downloadContentInfo".
            String missing = "";
            if (this.activationParams == null) {
                missing += " activationParams";
            }
            if (this.downloadContentInfo == null) {
                missing += " downloadContentInfo";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // build does not reset the builder, so calling it again returns another instance equal
            // to the first.
            return new SpsDownloadParamsValue(
                    this.activationParams,
                    this.downloadContentInfo);
        }
    }
}
