/*
 * Concrete playback presenter that turns video metadata into PlayerParams and hands them to the
 * player view. It also fetches SPS user details off the main thread. It inherits the pin and
 * sign-in flow from PlayoutResultHandler, which calls startPlayback once play is allowed. The
 * latest PlayerParams are kept in a field that the view can read back through getPlayerParams, and
 * onBackPressed rewrites that field. A PlayerErrorHandler set through setSessionState gives access
 * to the cast manager, whose autoplay flag fetchUserDetails switches on.
 */
package com.selnelix.playout;

import com.selnelix.adsmart.AdSmartConfigProvider;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.common.DisposableWrapper;
import com.selnelix.player.datasource.StreamSourceProvider;
import com.selnelix.player.model.PlayerParams;
import com.selnelix.player.model.PlayerSessionMetadata;
import com.selnelix.player.model.PlayerSessionMetadataFactory;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.presenter.PlayerContract;
import com.selnelix.player.sps.SpsApi;
import com.selnelix.player.sps.mapping.PlayerParamsFactory;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.util.PlayerErrorHandler;
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;
import com.sky.sps.client.SpsCallback;

/**
 * Handles a user's call to {@code play} by building the player params and passing them
 * to the player view.
 */
public class PlayoutPresenter extends PlayoutResultHandler implements PlayerContract.PlayerParamsProvider {

    protected final SpsApi spsClient;
    private final AdSmartConfigProvider adSmartConfigProvider;
    private PlaybackPrepModel prepModel;
    protected final PlayerParamsFactory playerParamsFactory;
    protected StreamSourceProvider streamSourceProvider;
    protected DisposableWrapper disposableWrapper;
    /**
     * Null until startPlayback runs; onBackPressed may replace it afterwards.
     */
    private PlayerParams playerParams;
    /**
     * Null until setSessionState is called; while null, setPlaybackFlag leaves the cast manager
     * untouched.
     */
    protected PlayerErrorHandler playerErrorHandler;

    public PlayoutPresenter(SpsApi spsClient,
                            RNRequestDispatcherModule reactModule,
                            PlayerContract.PlayerView view,
                            AdSmartConfigProvider adSmartConfigProvider,
                            PlaybackPrepModel prepModel,
                            AccountInfo config,
                            PlayerParamsFactory playerParamsFactory,
                            StreamSourceProvider streamSourceProvider,
                            DisposableWrapper disposableWrapper) {
        this.spsClient = spsClient;
        // reactModule, config and view are fields inherited from PlayoutResultHandler, which needs
        // them for the sign-in and pin flow.
        this.reactModule = reactModule;
        this.prepModel = prepModel;
        this.config = config;
        this.playerParamsFactory = playerParamsFactory;
        this.streamSourceProvider = streamSourceProvider;
        this.disposableWrapper = disposableWrapper;
        this.view = view;
        this.adSmartConfigProvider = adSmartConfigProvider;
    }

    @Override
    public void setSessionState(PlayerErrorHandler playerErrorHandler) {
        this.playerErrorHandler = playerErrorHandler;
    }

    @Override
    public PlayerParams getPlayerParams() {
        return playerParams;
    }

    protected void setPlayerParams(PlayerParams playerParams) {
        this.playerParams = playerParams;
    }

    @Override
    protected void onPinAccepted() {
        // Do nothing
    }

    @Override
    public void onBackPressed() {
        // Acts only once params with session metadata exist; otherwise nothing changes. The params
        // are rebuilt with play position 0 and a session metadata object created from the old one,
        // so a later getPlayerParams read starts from the beginning.
        if (playerParams != null && playerParams.getPlayerSessionMetadata() != null) {
            PlayerSessionMetadata playerSessionMetadata = PlayerSessionMetadataFactory.create(playerParams.getPlayerSessionMetadata());

            playerParams = playerParams.toBuilder()
                    .setPlayPosition(0L)
                    .setPlayerSessionMetadata(playerSessionMetadata)
                    .build();
        }
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    @Override
    public void onStop() {
        // Do nothing
    }

    @Override
    public void release() {
        // Do nothing
    }

    @Override
    public void startPlayback(VideoMetaData videoMetaData, String contentId) {
        // The contentId argument is not used here. Params come from the metadata, the prep model,
        // a freshly built ad-smart config and the SPS client. applyParams stores them again and
        // notifies the view, so the view receives exactly the value just stored.
        setPlayerParams(playerParamsFactory.create(videoMetaData, prepModel, adSmartConfigProvider.buildConfig(), spsClient));
        applyParams(playerParams);
    }

    @Override
    public void fetchUserDetails(SpsCallback<SpsUserDetailsResponsePayload> callback) {
        // Turns the cast manager's autoplay on before the user details request is sent; the
        // entitlement callback turns it off again when the details arrive.
        setPlaybackFlag(true);
        // The request runs on the RxJava io scheduler and is observed on the Android main thread;
        // its result reaches the caller through the passed SpsCallback.
        spsClient.fetchUserDetails(callback)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void setPlaybackFlag(boolean isLoading) {
        // Does nothing when no error handler has been set or when the handler has no cast manager.
        if ((playerErrorHandler != null) && (playerErrorHandler.getCastManager() != null)) {
            playerErrorHandler.getCastManager().setAutoplayEnabled(isLoading);
        }
    }

    private void applyParams(PlayerParams params) {
        setPlayerParams(params);
        view.onPlayerParamsReady(getPlayerParams());
    }
}
