/*
 * Routes player errors to the player view according to their mapped error. onError maps a
 * Throwable to an error model, taking network availability into account, and branches on its icon
 * resource. A not-entitled error starts an entitlement lookup through errorListener, a
 * PIN-required error replays the stream with a PIN, and other errors are shown. The
 * SpsEntitlementCallback built for the lookup is kept, so getEntitlement can report what it found.
 */
package com.selnelix.util;

import com.selnelix.cast.CastManager;
import com.selnelix.data.model.NamedState;
import com.selnelix.error.ErrorMapper;
import com.selnelix.error.codes.ContentError;
import com.selnelix.error.codes.ErrorModelProvider;
import com.selnelix.error.codes.SpsErrorMapping;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.presenter.PlayerContract;

public class PlayerErrorHandler {

    /**
     * The three codes are icon resources computed once at class load; onError compares against
     * them.
     */
    private static final int PIN_REQUIRED_CODE = SpsErrorMapping.SPS_PARENTAL_PIN_REQUIRED.toErrorModel().getIconRes();
    private static final int WRONG_PIN_CODE = SpsErrorMapping.SPS_WRONG_PARENTAL_PIN_ERROR.toErrorModel().getIconRes();
    private static final int NOT_ENTITLED_CODE = SpsErrorMapping.SPS_NOT_ENTITLED.toErrorModel().getIconRes();

    private SpsEntitlementCallback entitlementProvider;
    public PlayerContract.PlayerActivityCallbacks errorListener;
    public PlayerContract.PlayerView playerView;
    public VideoMetaData metaData;
    private CastManager castManager;

    public PlayerErrorHandler(final CastManager castManager,
                              final PlayerContract.PlayerActivityCallbacks listener,
                              final PlayerContract.PlayerView view,
                              final VideoMetaData metaData) {
        this.castManager = castManager;
        this.errorListener = listener;
        this.playerView = view;
        this.metaData = metaData;
    }

    public void onError(Throwable e) {
        ErrorModelProvider errorModelProvider = ErrorMapper.fromThrowable(e, playerView.isNetworkAvailable());
        final int code = errorModelProvider.toErrorModel().getIconRes();
        // Example: a throwable that maps to the not-entitled model has icon NOT_ENTITLED_CODE, so
        // it goes to retryWithEntitlement instead of showing an error.
        if (code == (NOT_ENTITLED_CODE)) {
            retryWithEntitlement(playerView, e, errorModelProvider, code, metaData);
        } else if (code == (WRONG_PIN_CODE)) {
            playerView.showError(errorModelProvider.toErrorModel());
        } else if (code == PIN_REQUIRED_CODE) {
            // A PIN-required error shows no message; the same stream URL is passed to playWithPin.
            playerView.playWithPin(metaData.getStreamUrl());
        } else {
            playerView.showError(errorModelProvider.toErrorModel());
        }
    }

    /**
     * The content can't be played where it is asked for: its not-available error shows.
     */
    public void onUnavailable() {
        playerView.showError(ContentError.CONTENT_NOT_AVAILABLE.toErrorModel());
    }

    public void onWrongPin() {
        playerView.showError(SpsErrorMapping.SPS_WRONG_PARENTAL_PIN_ERROR.toErrorModel());
    }

    public NamedState getEntitlement() {
        // Before any not-entitled error, a callback holding only the cast manager is created
        // lazily and its entitlement is returned.
        if (entitlementProvider == null) {
            entitlementProvider = new SpsEntitlementCallback(this.castManager);
        }

        return entitlementProvider.getEntitlement();
    }

    private void retryWithEntitlement(final PlayerContract.PlayerView view, final Throwable e,
                                      final ErrorModelProvider errorProvider,
                                      final int code,
                                      final VideoMetaData metaData) {
        // Replaces any earlier callback, so getEntitlement reflects the latest lookup.
        this.entitlementProvider = new SpsEntitlementCallback(this.castManager, view,
                errorProvider,
                code,
                metaData);
        errorListener.fetchUserDetails(entitlementProvider);
    }

    public CastManager getCastManager() {
        return this.castManager;
    }

}
