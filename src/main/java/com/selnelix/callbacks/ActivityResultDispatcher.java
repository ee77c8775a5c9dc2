package com.selnelix.callbacks;

public interface ActivityResultDispatcher {

    interface ActivityResultListener {

        /**
         * Receives the raw request and result codes of a screen started for a result.
         */
        void onResult(final int requestCode, final int resultCode);

        void onSelect();

        void expand();

        void onTap();

    }

    interface ToggleCallbacks {

        void openSignIn(final int requestCode);

        void onModeChanged(final boolean expanded, final boolean animate);

        void onClose();
    }


}
