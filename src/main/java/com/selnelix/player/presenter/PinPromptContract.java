package com.selnelix.player.presenter;

/**
 * View and listener sides of the parental PIN prompt.
 */
public interface PinPromptContract {

    interface PinPromptView {

        void showPin(String pin, boolean shouldLock);

        void onPinAccepted();
    }

    interface PinPromptListener {

        /**
         * Receives the age rating that triggered the prompt.
         */
        void onPinEntered(String ageRating);

        void onPinDismissed();

        void onPinChanged(String pin);
    }
}
