package com.selnelix.view.widget.download;

/**
 * Common contract for DownloadView.
 */
public class DownloadViewContract {

    /**
     * The App-level interface to the widget.
     */
    public interface DownloadView {

        /**
         * Updates view to transit from the current state to the new provided value.
         *
         * @param newValue the new progress state.
         */
        void animateTo(int newValue);

        /**
         * DownloadProgressView also hides itself when disabled, and enabling does not show it
         * again.
         */
        void setIsEnabled(boolean enabled);

        void setPreviewState(int previewState, boolean showPreMark);

        void setMode(int mode);

        void setColorStrategy(DownloadContract.StyleResolver colorStrategy);

        void setViewVisibility(int visibility);
    }
}
