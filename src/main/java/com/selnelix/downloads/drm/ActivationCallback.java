package com.selnelix.downloads.drm;

import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.control.ActivationListener;
import com.selnelix.downloads.control.DownloadControl;
import com.selnelix.downloads.model.LicenceKeyFactory;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * Activation callback wrapper of {@link ActivationListener}.
 * Provides activation state result by using {@link u}.
 */
public class ActivationCallback implements ActivationListener {

    /**
     * Holds one pending result at a time. A second activate call before the first finishes
     * overwrites the stored emitter, and the first caller gets no result.
     */
    private DownloadControl manager;
    private SingleEmitter<? super Boolean> emitter;

    ActivationCallback(DownloadControl manager) {
        this.manager = manager;
    }

    Single<Boolean> activate(LicenceKeyFactory licence) {
        return Single.a(emitter -> performActivation(licence, emitter));
    }

    private void performActivation(LicenceKeyFactory licence, SingleEmitter emitter) {
        timber.log.Timber.d("initializeAndActivateIfNecessary >>");
        // When already active, true is emitted at once and the manager is not contacted.
        if (isActivated()) {
            timber.log.Timber.d("initializeAndActivateIfNecessary >> already Activated");
            emitter.a(true);
        } else {
            timber.log.Timber.d("initializeAndActivateIfNecessary >> not activated...activating");
            // The emitter is stored before starting, so a callback arriving during startDownload
            // still finds it.
            setEmitter(emitter);
            activateDrm(licence.getUserId(), licence.getLicenceToken());
        }
    }

    @Override
    public void onActivationSuccess() {
        // Callbacks arriving with no pending activation are ignored. The emitter is not cleared
        // afterwards.
        if (hasEmitter(emitter)) {
            timber.log.Timber.d("initializeAndActivateIfNecessary >> activation successful");
            emitter.a(true);
        }
    }

    @Override
    public void onActivationError(String message) {
        if (hasEmitter(emitter)) {
            timber.log.Timber.d("initializeAndActivateIfNecessary >> activation onDrmActivationError");
            emitter.b(DownloadException.create(DownloadErrorCode.ERROR_ACTIVATION, message));
        }
    }

    private void setEmitter(SingleEmitter<? super Boolean> emitter) {
        this.emitter = emitter;
    }

    private void activateDrm(String userIdHash, String licenceToken) {
        manager.startDownload(userIdHash, licenceToken, this);
    }

    private boolean isActivated() {
        return manager.isActive();
    }

    private boolean hasEmitter(SingleEmitter<? super Boolean> emitter) {
        return emitter != null;
    }
}
