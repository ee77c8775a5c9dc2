/*
 * Base presenter that routes activity results from the pin and parental-lock screens. It gates the
 * start of playback on the content type and sign-in state. Subclasses supply startPlayback and
 * onPinAccepted, and must fill config, reactModule and view, which these methods dereference. play
 * stores the metadata and content id, so a later resume request can replay the same metadata.
 * Results lead to view calls such as closing, submitting or playing with a pin, or showing a
 * locked-out error.
 */
package com.selnelix.playout;

import android.app.Activity;
import android.content.Intent;

import com.selnelix.callbacks.AccountInfo;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.error.ErrorAction;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.presenter.PlayerContract;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;
import timber.log.Timber;

/**
 * Handles the results of the parental pin screens and starts playback once allowed.
 */
abstract class PlayoutResultHandler implements PlayerContract.PlayerActivityCallbacks {

    protected AccountInfo config;
    protected RNRequestDispatcherModule reactModule;
    protected PlayerContract.PlayerView view;
    /**
     * Starts empty and is set by each play call; a resume sets it to null.
     */
    protected String contentId = "";
    /**
     * Last metadata passed to play; resumePlayback replays it.
     */
    protected VideoMetaData metadata;

    protected abstract void startPlayback(VideoMetaData videoMetaData, String contentId);

    protected abstract void onPinAccepted();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result closes the view for any request code; for 435, the subclass's
        // onPinAccepted runs first.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 435) {
                onPinAccepted();
            }
            view.close();
            return;
        }
        // Non-cancelled results are dispatched by request code: 430 validates a pin, 435 handles
        // the parental lock result and 436 resumes playback; any other code is only logged.
        switch (requestCode) {
            case 430:
                handlePinValidation(data);
                break;
            case 435:
                handleParentalLock(data);
                break;
            case 436:
                resumePlayback();
                break;
            default:
                Timber.d("do nothing here. Request Code was? %d", requestCode);
        }
    }

    private void resumePlayback() {
        // Replays the stored metadata through the same gating as a fresh play, with a null content
        // id that also overwrites contentId.
        play(metadata, null);
        view.suppressResume();
    }

    @Override
    public void play(VideoMetaData videoMetaData, String contentId) {
        metadata = videoMetaData;
        this.contentId = contentId;
        // Short-form assets start without the sign-in check. Other content starts only when the
        // user is signed in, after requesting parental control; otherwise sign-in opens.
        if (ContentType.TYPE_ASSET_SHORTFORM.equals(videoMetaData.getDeviceProfile())) {
            startPlayback(videoMetaData, contentId);
        } else if (config.isSignedIn()) {
            reactModule.fetchParentalControl();
            startPlayback(videoMetaData, contentId);
        } else {
            view.openSignIn();
        }
    }

    private void handleParentalLock(Intent data) {
        // A missing intent closes the view. A locked flag takes priority over a pin, and if
        // neither extra is present nothing happens.
        if (data == null) {
            view.close();
            return;
        }
        if (data.getBooleanExtra("IS_LOCKED", false)) {
            showLockedOut();
        } else if (data.hasExtra("RESULT_PIN_KEY")) {
            String pin = data.getStringExtra("RESULT_PIN_KEY");
            view.submitPin(pin);
        }
    }

    private void handlePinValidation(Intent data) {
        // Plays with the returned pin only when IS_VALID_PIN is present and true; a missing extra
        // and a false value both show the wrong pin error.
        if (data.hasExtra("IS_VALID_PIN")) {
            if (data.getBooleanExtra("IS_VALID_PIN", false)) {
                String pin = data.getStringExtra("RESULT_PIN_KEY");
                view.playWithPin(pin);
            } else {
                view.showWrongPinError();
            }
        } else {
            view.showWrongPinError();
        }
    }

    private void showLockedOut() {
        // Builds a default error model with the locked-out message and ACTION_LOCKED_OUT as its
        // primary action.
        ErrorModel errorModel = ErrorModel.defaultBuilder().setMessageRes(R.array.parental_pin_locked_out_message)
                .setPrimaryAction(ErrorAction.ACTION_LOCKED_OUT).build();
        view.showError(errorModel);
    }
}
