/*
 * Holds DRM settings: license and certificate URLs, both null until set, and a shutdown delay in
 * seconds.
 */
package com.sky.playerframework.player.coreplayer.api.drm;

public class DrmConfig {

    private String licenseUrl = null;
    private String certificateUrl = null;
    /**
     * -1 means the delay was never set, since the setter accepts nothing below 300.
     */
    private int shutdownDelaySeconds = -1;

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public void setShutdownDelaySeconds(int shutdownDelaySeconds) {
        // Values under 300 throw IllegalStateException and leave the stored delay unchanged; 300
        // itself is accepted.
        if (shutdownDelaySeconds < 300) {
            throw new IllegalStateException("DRM Shutdown Delay must be at least 300 seconds");
        }
        this.shutdownDelaySeconds = shutdownDelaySeconds;
    }

    public int getShutdownDelaySeconds() {
        return shutdownDelaySeconds;
    }
}
