/*
 * Declares the callback interfaces linking the player activity, the provider of its playback
 * parameters and the player view. They cover lifecycle, PIN entry, pass errors and sign-in, and
 * only signatures are declared here.
 */
package com.selnelix.player.presenter;

import android.content.Intent;

import com.selnelix.data.model.NamedState;
import com.selnelix.error.codes.ErrorModelProvider;
import com.selnelix.player.model.PlayerParams;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.util.PlayerErrorHandler;
import com.selnelix.view.model.ErrorModel;
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;
import com.sky.sps.client.SpsCallback;

public interface PlayerContract {

    interface PlayerActivityCallbacks {
        void onStart();

        void onStop();

        void setSessionState(PlayerErrorHandler errorHandler);

        /**
         * The PIN string is passed together with the metadata when playback starts.
         */
        void play(VideoMetaData metaData, String pin);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Delivers the user details through the SpsCallback instead of returning them.
         */
        void fetchUserDetails(SpsCallback<SpsUserDetailsResponsePayload> callback);

        void release();
    }

    interface PlayerParamsProvider {
        PlayerParams getPlayerParams();
        void onBackPressed();
    }

    /**
     * Outside this interface it is PlayerContract.PlayerView. It is not the
     * com.selnelix.player.PlayerView type that ListFactory and ListPresenterProvider take.
     */
    interface PlayerView {
        void showError(ErrorModel errorModel);

        void openCastControls(boolean b);

        String getPassRequiredTitle();

        void onPinEntered(String title);

        String getPassRequiredMessage(int resId);

        void submitPin(String subtitle);

        void close();

        boolean isNetworkAvailable();

        void showWrongPinError();

        void openSignIn();

        void playWithPin(String format);

        void suppressResume();

        void showPassError(NamedState state, int lastActionResId, ErrorModelProvider errorModel);

        void showPassRequiredError(ErrorModelProvider errorModel, String buttonText, String url);

        void onPlayerParamsReady(PlayerParams playerParams);
    }
}
