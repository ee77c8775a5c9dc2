package com.selnelix.callbacks;

import android.content.res.Resources;

import com.facebook.react.bridge.WritableMap;

public interface DownloadsContract {

    interface DownloadsPresenter {
        void bind(Resources resources);

        void onCreate();
    }

    interface DownloadsView {
        /**
         * Event data is built as a React Native WritableMap for the JS side.
         */
        void showEvent(final String id, final WritableMap contentInfo);
    }
}
