package com.selnelix.downloads.drm;

import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.control.DownloadControl;
import com.selnelix.downloads.control.InitializationListener;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * DRM initialization callback wrapper of {@link InitializationListener}.
 * Provides initialization state result by using {@link u}.
 */
public class InitializationCallback implements InitializationListener {

    private DownloadControl drmManager;
    private SingleEmitter<? super Boolean> emitter;

    InitializationCallback(DownloadControl drmManager) {
        this.drmManager = drmManager;
    }

    Single<Boolean> initialize() {
        return Single.a(this::initializeDrm);
    }

    private void initializeDrm(v emitter) {
        timber.log.Timber.d("initializeAndActivateIfNecessary >>");
        // Initialized here means drmManager.isPaused(). In that case true is emitted without
        // registering a listener.
        if (isInitialized()) {
            timber.log.Timber.d("initializeAndActivateIfNecessary >> already initialized ");
            emitter.a(true);
        } else {
            timber.log.Timber.d("initializeAndActivateIfNecessary >> not initialized ...now initializing");
            // The emitter is stored before setListener, so a callback arriving during registration
            // still finds it.
            setEmitter(emitter);
            drmManager.setListener(this);
        }
    }

    @Override
    public void onInitializationSuccess() {
        // Callbacks arriving with no pending initialization are dropped. Success and error both
        // leave the emitter set.
        if (hasEmitter(emitter)) {
            timber.log.Timber.d("initializeAndActivateIfNecessary >> onDrmInitializationSuccess");
            emitter.a(true);
        }
    }

    @Override
    public void onInitializationError(String message) {
        if (hasEmitter(emitter)) {
            timber.log.Timber.d("initializeAndActivateIfNecessary >> onDrmInitializationError");
            emitter.b(DownloadException.create(DownloadErrorCode.ERROR_INITIALIZATION, message));
        }
    }

    private void setEmitter(SingleEmitter<? super Boolean> emitter) {
        this.emitter = emitter;
    }

    private boolean isInitialized() {
        return drmManager.isPaused();
    }

    private boolean hasEmitter(SingleEmitter<? super Boolean> emitter) {
        return emitter != null;
    }
}
