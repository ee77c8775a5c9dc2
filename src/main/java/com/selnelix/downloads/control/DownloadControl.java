/*
 * Contract for a download manager: listener registration, starting a download from a URL and asset
 * id, state queries and cancel.
 */
package com.selnelix.downloads.control;

/**
 * Api for download manager
 */
public interface DownloadControl {

    void setListener(InitializationListener listener);

    void startDownload(String downloadURL, String assetId, ActivationListener listener);

    boolean isActive();

    boolean isPaused();

    void cancel();
}
