package com.selnelix.callbacks;

public interface ActivityResultDispatcher {

    interface ActivityResultListener {

        /**
         * Receives the raw request and result codes. The three methods below report the outcome
         * without any codes.
         */
        void onResult(final int requestCode, final int resultCode);

        void onResultOk();

        void onResultCanceled();

        void onResultError();

    }

    interface ToggleCallbacks {

        void onSelectionChanged(final int selected);

        void onStateChanged(final boolean visible, final boolean available);

        void onCleared();
    }


}
