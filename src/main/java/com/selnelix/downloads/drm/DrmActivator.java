/*
 * Chains DRM initialization and activation into one Single<Boolean>. activate first runs a fresh
 * InitializationCallback from the factory. It then activates with the supplied licence, returns
 * true if the manager is already active, or fetches a protection payload from DownloadApi, builds
 * a LicenceKeyFactory from its user id and licence token, and activates with that. On the
 * fetch-and-activate path, an SpsDownloadException wrapping an SpsNetworkError becomes success,
 * and every other error becomes ERROR_SPS_ACTIVATION_CALL_FAILED.
 */
package com.selnelix.downloads.drm;

import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.errors.SpsDownloadException;
import com.selnelix.downloads.control.DownloadControl;
import com.selnelix.downloads.model.LicenceKeyFactory;
import com.selnelix.downloads.transactions.DownloadApi;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.errors.SpsNetworkError;

import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * Provides useful APIs for DRM activation.
 */
public class DrmActivator {

    private DownloadControl drmManager;
    private DrmFactory factory;
    private DownloadApi spsProvider;

    public DrmActivator(DrmFactory factory, DownloadApi spsProvider) {
        this.drmManager = factory.getDrmManager();
        this.factory = factory;
        this.spsProvider = spsProvider;
    }

    /**
     * Ready means both initialized (isPaused, the same check InitializationCallback uses) and
     * active.
     */
    public boolean isDrmReady() {
        return drmManager.isPaused() && drmManager.isActive();
    }

    public Single<Boolean> activateDefault() {
        // A null licence sends activateOrFetch to the active check and then to the SPS fetch.
        return activate(null);
    }

    public Single<Boolean> activate(LicenceKeyFactory licence) {
        return newInitializer().initialize()
            .flatMap(initialized -> continueActivation(licence, initialized));
    }

    /**
     * The initialized flag is not read. Reaching here already means initialization emitted
     * success, because an initialization error ends the chain before flatMap.
     */
    private SingleSource continueActivation(LicenceKeyFactory suppliedLicence, Boolean initialized) {
        return activateOrFetch(suppliedLicence);
    }

    private Single<? extends Boolean> activateOrFetch(LicenceKeyFactory suppliedLicence) {
        if (suppliedLicence != null) {
            // A supplied licence always goes to activation, even if the manager is already active;
            // ActivationCallback then succeeds at once.
            return activateWithLicence(suppliedLicence);
        }

        if (drmManager.isActive()) {
            return Single.just(true);
        }

        // onErrorResumeNext covers both the fetch and the activation, so an ERROR_ACTIVATION from
        // ActivationCallback also comes out as ERROR_SPS_ACTIVATION_CALL_FAILED.
        return fetchUserLicence()
            .flatMap(this::activateWithLicence)
            .onErrorResumeNext(this::handleSpsError);
    }

    private SingleSource handleSpsError(Throwable error) {
        // A network failure of the SPS call is reported to the caller as true.
        if (error instanceof SpsDownloadException && isNetworkError((SpsDownloadException) error)) {
            return Single.just(true);
        }
        return Single.error(DownloadException.create(DownloadErrorCode.ERROR_SPS_ACTIVATION_CALL_FAILED));
    }

    private Single<LicenceKeyFactory> fetchUserLicence() {
        return spsProvider.fetchProtection().map(this::toUserLicence);
    }

    private LicenceKeyFactory toUserLicence(SpsBaseProtectionPayload payload) {
        return LicenceKeyFactory.create(payload.getUserId(), payload.getLicenceToken());
    }

    private Single<Boolean> activateWithLicence(LicenceKeyFactory licence) {
        // Each call gets a new ActivationCallback, so each activation has its own emitter.
        return newActivator().activate(licence);
    }

    private boolean isNetworkError(SpsDownloadException exception) {
        return exception.getSpsError() instanceof SpsNetworkError;
    }

    private InitializationCallback newInitializer() {
        // Each call gets a new InitializationCallback, so each initialization has its own emitter.
        return factory.createInitializer();
    }

    private ActivationCallback newActivator() {
        return factory.createActivator();
    }
}
