package com.selnelix.callbacks;

import android.content.res.Resources;

import com.facebook.react.bridge.WritableMap;

public interface DownloadsContract {

    /**
     * Sends the screen its downloads while started.
     */
    interface DownloadsPresenter {
        void start(Resources resources);

        void stop();
    }

    interface DownloadsView {
        /**
         * Hands a Redux action to the React screen; its data is built as a React Native
         * WritableMap for the JS side.
         */
        void dispatchReduxAction(final String actionName, final WritableMap actionData);
    }
}
