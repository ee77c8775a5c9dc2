/*
 * Drives a video player screen. It connects a controls view to the current PlayModel, the binge
 * and next-up presenters, cast sessions, subtitle and audio selection, recommendations, PIN
 * prompts and analytics. initialize pulls every collaborator from the PlayerComponentFactory, so
 * it must run before the other methods. Lifecycle callbacks then register listeners (onStart) and
 * remove them (release). Player events arrive through onPlayStateChanged, onPositionChanged and
 * onPlayerReady, and they update the shared fields playerState, lastProgress and castPending.
 * Those fields decide how controls, overlays and the next-up countdown behave. Playback is started
 * through startPlayback, which leads to startPlaybackWithParams, then playNow, then
 * view.loadPlayer.
 */
package com.selnelix.player.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.selnelix.DownloadState;
import com.selnelix.cast.CastManager;
import com.selnelix.cast.session.CastSessionListener;
import com.selnelix.common.DisposableWrapper;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.corecomponents.util.networkmonitor.ConnectionType;
import com.selnelix.corecomponents.util.networkmonitor.NetworkMonitorPresenter;
import com.selnelix.data.model.NamedState;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.network.repository.NetworkInfoRepository;
import com.selnelix.domain.ottcertificate.model.CertificateState;
import com.selnelix.domain.ottcertificate.usecase.OttCertificateUseCase;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.feature.Feature;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.libs.playback.nextup.NextUpContract;
import com.selnelix.player.PlayModel;
import com.selnelix.player.PlayerCallback;
import com.selnelix.player.PlayerComponentFactory;
import com.selnelix.player.PlayerErrorMapper;
import com.selnelix.player.PlayerView;
import com.selnelix.player.ReactLifecycleHandler;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.player.analytics.PlayerAnalytics;
import com.selnelix.player.binge.BingeProvider;
import com.selnelix.player.listeners.BookmarkActionListener;
import com.selnelix.player.listeners.PinResultListener;
import com.selnelix.player.base.PlayerOnboardingController;
import com.selnelix.player.base.RecommendationLoader;
import com.selnelix.player.listing.factory.ContentSources;
import com.selnelix.player.model.BoundaryEvent;
import com.selnelix.player.model.PlaybackState;
import com.selnelix.player.model.PlayerParams;
import com.selnelix.player.model.PlayerSessionMetadata;
import com.selnelix.player.model.PlayerSessionMetadataFactory;
import com.selnelix.player.model.QueuedPassData;
import com.selnelix.player.model.ResumePolicy;
import com.selnelix.player.model.VideoFitMode;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.model.error.PlaybackErrorCode;
import com.selnelix.player.bingenext.BingeModel;
import com.selnelix.player.subtitle.SubtitleController;
import com.selnelix.player.tracks.PlayerColorsKtKt;
import com.selnelix.player.tracks.TimeWindow;
import com.selnelix.player.tracks.TrackIdFinder;
import com.selnelix.player.ui.BaseVideoPlayerControlsView;
import com.selnelix.player.ui.VideoPlayerControlsView;
import com.selnelix.react.ReactPlayerAnalytics;
import com.selnelix.react.WatchLiveLauncher;
import com.selnelix.services.ReactModules;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.EntitlementCallback;
import com.selnelix.util.SubtitleAnalytics;
import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;


import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

/**
 * Subclasses must supply getDefaultVisibility. They may override canShowBinge and the protected
 * hooks such as updateControls, initBinge, loadRecommendations and onVideoEnded to change how the
 * screen reacts.
 */
public abstract class BasePlayerPresenter implements NetworkMonitorPresenter.ConnectionTypeListener,
                                                     PlayerCallback,
                                                     PlayerViewContracts.PlayerPresenter,
                                                     WatchLiveLauncher.WatchLiveCallback {

    /**
     * Every UI change made by the presenter goes through this view. The constructor sets it once.
     */
    protected PlayerViewContracts.PlayerControlsView view;
    /**
     * Each parameter change replaces this model with a copy from PlayModel.copyWithParams instead
     * of changing it in place. Null player params mean no stream is active, which is the state
     * saveAndReset leaves behind.
     */
    PlayModel playbackState;
    /**
     * onQualityChanged fills this from its videoDuration argument in milliseconds. It serves as
     * the total length for the binge start and the remaining-time calculation, and
     * resetPlaybackState sets it back to 0.
     */
    int playbackPosition;
    EntitlementCallback errorHandler;
    private ContentSources recommendationsProvider;
    private PlayerView playerSettings;
    protected boolean autoPlayEnabled;
    protected boolean needsUiRefresh;
    /**
     * Holds the seek bar value, in milliseconds, captured by saveProgressFromView. getSeekPosition
     * and getCurrentSeconds read it back.
     */
    private int currentProgress;
    /**
     * Latest position, taken from onPositionChanged or from seekTo while paused.
     * getCurrentPosition returns it and updateSeekBar writes it to the seek bar.
     */
    private int lastProgress;
    /**
     * Records that a cast connection arrived before playback could hand over to it. onPlayerReady
     * starts the cast and clears the flag, and resume toggles it while playback has not started.
     */
    private boolean castPending = false;
    /**
     * Set by playNext and cleared by onPlayerReady. While it is true, isSameVideo treats every
     * playNext request as the current video, so overlapping loads are ignored.
     */
    private boolean videoLoadInProgress;
    /**
     * A one-shot flag set by playNextBestActionItem. The next startPlayback consumes it to force
     * ALWAYS_PLAY_VOD_FROM_BEGINNING and then resets it.
     */
    private boolean startFromBeginning = false;
    /**
     * The last state passed to onPlayStateChanged, with KILLED stored as STOPPED. It stays null
     * until the first event, so isPaused, isPlaying, isStopped and isRebuffering all return false
     * before then.
     */
    private PlaybackState playerState;
    private PlayerComponentFactory componentFactory;

    private AudioTrackSelector audioController;
    private ReactPlayerAnalytics reactBridge;
    private BingeProvider.BingePresenter bingeSession;
    private SubtitleAnalytics videoSettings;
    private WatchLiveLauncher reactPlayerLauncher;
    /**
     * Points at the in-flight recommendation load so cancelRecommendations can cancel it. It is
     * null when no load is pending.
     */
    private RecommendationLoader recommendationsRequest = null;
    private CastSessionListener castSessionListener;
    private ReactLifecycleHandler playerTracker;
    private SubtitleController subtitleController;
    private int primaryColor;
    private NextUpContract.PlayerControls playbackGuard;
    private PlayerOnboardingController nextUpController;
    private PinPromptContract.PlayerScreen playerEventHandler;
    /**
     * Created only by initBinge, when both the NBA feature and the view allow it. When it is null,
     * onResume, start and onPlaybackClosed fall back to playbackGuard or to direct end handling.
     */
    private NextUpContract.NextUpPresenter<BingeModel> progressTracker;
    protected PlayerViewContracts.ContextProvider host;
    /**
     * Held from handleResult until setSessionToken. It is cleared after one PIN is delivered, so a
     * single PIN never reaches two listeners.
     */
    private PinResultListener pinResultListener;
    /**
     * Becomes true in onPlayerReady and false again in onActivityCreated. resume,
     * playFromResumePoint and updateCastPending branch on it.
     */
    private boolean playbackStarted;
    private PinPromptContract.PinPromptListener boundaryCallback;
    /**
     * Keyed by asset id, so a later save for the same asset replaces the earlier entry. onPause
     * passes the whole map to view.restoreProgress.
     */
    private HashMap<String, DownloadState> progressCache = new HashMap<>();
    private PlayerErrorMapper errorFactory;
    /**
     * Mirrors the flag from onPictureInPictureModeChanged. While it is true, applyVisibility
     * forces hidden controls, onVideoEnded skips the end overlay and onPlaybackClosed shows the
     * end state instead of restarting next-up.
     */
    private boolean seekingEnabled = false;
    /**
     * Both flags are set by onBookmarkAction, and each is cleared by the next PAUSED state in
     * applyState.
     */
    private Boolean pauseActionPending = false;
    private Boolean playActionPending = false;
    private NetworkInfoRepository networkInfoProvider;
    private PlayerAnalytics playbackAnalytics;
    /**
     * Holds the latest item reported by onItemsChanged. onPinDismissed applies it to linear
     * playback and then clears it.
     */
    private WatchLiveItem pendingWatchLiveItem;
    private NetworkMonitorPresenter networkMonitor;
    private DisposableWrapper disposables;
    /**
     * onResume creates this subscription to the auto-play connection stream, and onPause disposes
     * it and sets it back to null.
     */
    private io.reactivex.disposables.Disposable castStateDisposable;

    /**
     * Only stores the constructor arguments. Methods that use componentFactory, playbackState or
     * the factory-made collaborators dereference null fields until initialize has run.
     */
    public BasePlayerPresenter(final PlayerViewContracts.PlayerControlsView view,
                               final NextUpContract.PlayerControls playbackGuard,
                               final PlayerViewContracts.ContextProvider host,
                               final NetworkInfoRepository networkInfoProvider,
                               final DisposableWrapper disposables) {
        this.view = view;
        this.playbackGuard = playbackGuard;
        this.host = host;
        this.networkInfoProvider = networkInfoProvider;
        this.disposables = disposables;
    }

    @Override
    public void initialize(final PlayModel playModel,
                      final BingeProvider.BingeView bingeView,
                      final PlayerComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
        this.playbackState = playModel;
        this.playerSettings = componentFactory.getPlayerView();
        this.networkMonitor = componentFactory.getNetworkMonitorPresenter();
        this.reactPlayerLauncher = componentFactory.getWatchLiveLauncher();
        this.reactBridge = componentFactory.getReactPlayerAnalytics();
        this.playerTracker = componentFactory.getReactLifecycleHandler();
        // Subtitle analytics are built from the metadata held at initialization time. Later
        // metadata changes do not rebuild them.
        this.videoSettings = componentFactory.createSubtitleAnalytics(playModel.getVideoMetaData());
        this.boundaryCallback = componentFactory.getLockedOutPresenter();
        this.playerEventHandler = componentFactory.getLinearPinPromptPresenter();
        this.recommendationsProvider = componentFactory.getContentSources();
        // Must come after recommendationsProvider is assigned, because createBingeSession passes
        // that field to the factory.
        this.bingeSession = createBingeSession(playModel, bingeView, componentFactory);
        this.errorFactory = componentFactory.getErrorMapper();
        // The entitlement callback receives this presenter and the view. showError and
        // onPassActivated later go through it.
        this.errorHandler = componentFactory.createEntitlementCallback(this, this.view, playModel.getVideoMetaData());
    }

    private BingeProvider.BingePresenter createBingeSession(final PlayModel playModel,
                                                            final BingeProvider.BingeView bingeView,
                                                            final PlayerComponentFactory componentFactory) {
        return componentFactory.createBingePresenter(bingeView, this.recommendationsProvider, playModel.isPhone());
    }

    /**
     * Fetches the analytics object from the factory on every call. onPlayerReady, seekTo,
     * saveAndReset and onPictureInPictureModeChanged use the field, and it is assigned only here,
     * so this call must come first. The start event is tracked only when both params and metadata
     * exist.
     */
    @Override
    public void setTrackRestartPlayback(final boolean stateOfPlayer) {
        playbackAnalytics = componentFactory.getPlayerAnalytics();
        if (getPlayerParams() != null && getVideoMetaData() != null) {
            playbackAnalytics.trackPlaybackStart(getVideoMetaData(),
                                                 getPlayerParams().getPlayPosition(),
                                                 stateOfPlayer);
        }
    }

    @Override
    public int getCurrentPosition() {
        return lastProgress;
    }

    @Override
    public void onReady() {
        // On phones, needsUiRefresh makes the next applyState skip showing controls once, because
        // applyState clears the flag after a single call.
        view.hideSpinnerView();
        if (playbackState.isPhone()) {
            needsUiRefresh = true;
        }
    }

    @Override
    public void playFromResumePoint() {
        // Progress reports are sent only after onPlayerReady has marked playback as started.
        if (playbackStarted) {
            view.sendProgressReport();
        }
    }

    public Context getContext() {
        return host.getContext();
    }

    @Override
    public void onActivityCreated() {
        // The order matters here. updateControls themes the controls from the metadata,
        // startCastSession creates the listener that onStart registers, and initBinge may create
        // progressTracker before later callbacks test it.
        updateControls();
        startCastSession();
        initBinge();
        playbackStarted = false;
        updateDownloadsUi();
    }

    @Override
    public void setupSubtitleButton(final VideoPlayerControlsView controlsView) {
        // The defaults come from the React bridge only when it is loaded. Without them
        // subtitleController stays unset, and onActivityAvailable and the subtitle branch of
        // onPlayerReady depend on it having been created here.
        ReadableMap playerLanguageDefaults = null;
        if (ReactModules.getBridge().isLoaded()) {
            playerLanguageDefaults = (ReadableMap) ReactModules.getBridge().getValue("playerLanguageDefaults");
        }
        if (playerLanguageDefaults != null) {
            subtitleController = componentFactory.createSubtitleController(
                    controlsView, videoSettings, playerLanguageDefaults.getString("subtitle")
            );
        }
    }

    @Override
    public void setTrackIdFinder(final TrackIdFinder trackIdFinder) {
        // The audio default is the bridge's "audio" entry. It becomes an empty string when the
        // bridge is not loaded, the map is missing or the key is absent.
        ReadableMap playerLanguageDefaults = null;
        final String selectedAudio;
        if (ReactModules.getBridge().isLoaded()) {
            playerLanguageDefaults = (ReadableMap) ReactModules.getBridge().getValue("playerLanguageDefaults");
        }
        if (playerLanguageDefaults != null && playerLanguageDefaults.hasKey("audio")) {
            selectedAudio = playerLanguageDefaults.getString("audio");
        } else {
            selectedAudio = "";
        }
        // The audio selector is always created here, and onPlayerReady calls
        // selectAlternativeAudio on it unconditionally.
        audioController = componentFactory.createAudioTrackSelector(
                trackIdFinder,
                selectedAudio
        );
    }

    @Override
    public void onResume() {
        view.prepareForLoad();
        // When isOfflineAvailable is false, the React host is told to pause.
        if (!isOfflineAvailable()) {
            playerTracker.onHostPause();
        }

        // The next-up presenter is resumed when it exists. Otherwise the fallback playbackGuard is
        // resumed.
        if (progressTracker != null) {
            progressTracker.onResume();
        } else {
            playbackGuard.resume();
        }

        maybeCloseControls();
        // hidePlayerControls calls showBottomControls, so resuming ends with the bottom controls
        // visible.
        hidePlayerControls();

        if (componentFactory.getAutoPlayStream() != null) {
            // Each connection emission goes to updateCastPending, and errors are only logged.
            // onPause disposes this subscription.
            castStateDisposable = componentFactory.getAutoPlayStream()
                                             .getConnectionSubject()
                                             .subscribe((io.reactivex.functions.Consumer<Boolean>) this::updateCastPending,
                                                (io.reactivex.functions.Consumer<Throwable>) Timber::e);
        }
    }

    /**
     * Example: a true emission after playback started on a VOD asset casts immediately and clears
     * the flag. A true emission before playback, or for LINEAR_OTT, only sets castPending so a
     * later onPlayerReady can cast. A false emission always clears the flag.
     */
    private void updateCastPending(final boolean startedWithCast) {
        if (startedWithCast) {
            if (playbackStarted
                && playbackState.getVideoMetaData().getVideoType() != PlayerContentType.LINEAR_OTT) {
                view.startCast();
                castPending = false;
            } else {
                castPending = true;
            }
        } else {
            castPending = false;
        }
    }

    @Override
    public void onStart() {
        // CastManager.getInstance may return null here, and registration is then skipped. The
        // listener registered is the one created in startCastSession, so onActivityCreated must
        // run before this.
        final CastManager castManager = CastManager.getInstance(getContext());
        if (null != castManager) {
            castManager.addSessionListener(castSessionListener);
        }
        // Registers this presenter as the connection type listener, so network changes arrive in
        // onConnectionTypeChanged until release stops the monitor.
        networkMonitor.setup(this, getContext());
        networkMonitor.start();
    }

    @Override
    public void release() {
        // Undoes onStart and cleans up pending work. The binge overlay is shown, the cast listener
        // is removed, pending hide timers and the recommendation load are cancelled, and the
        // network monitor is stopped.
        stopBingeTimer();
        resetUi();
        final CastManager castManager = CastManager.getInstance(getContext());
        if (null != castManager) {
            castManager.removeSessionListener(castSessionListener);
        }
        view.cancelHideControls();
        cancelRecommendations();
        networkMonitor.stop();
    }

    private void resetUi() {
        view.resetOverlays();
    }

    @Override
    public void onPause() {
        // Disposed first so that no updateCastPending call can arrive after the screen has paused.
        if (castStateDisposable != null) {
            castStateDisposable.dispose();
            castStateDisposable = null;
        }
        if (boundaryCallback != null) {
            boundaryCallback.onPinDismissed();
        }
        // Stores progress into progressCache before the check below reads it. When saveAndReset
        // actually resets, player params become null, so isLinear() is false in the next
        // condition.
        saveAndReset();
        if (!isLinear() && getSeekPosition() > 0 && view.getControlsView().getSeekBarMaxValue() > 0) {
            view.restoreProgress(progressCache);
        }
        view.cancelFetchNext();
        view.refreshControls();
        view.onPipCleanup();
    }

    @Override
    public void onStop(final boolean hasFocus) {
        // Player state is cleared when the window lost focus or when seekingEnabled is set.
        if (!hasFocus || seekingEnabled) {
            view.clearPlayerState();
        }
    }

    @Override
    public void hideNextBestAction() {
        final VideoPlayerControlsView controlsView = view.getControlsView();
        if (controlsView != null) {
            // Progress is saved before the React host resumes. That happens only when a controls
            // view exists.
            saveProgressFromView(controlsView);
        }
        if (!isOfflineAvailable()) {
            playerTracker.onHostResume();
        }
    }

    @Override
    public VideoMetaData getVideoMetaData() {
        return playbackState.getVideoMetaData();
    }

    @Override
    public void loadVideo() {
        // Uses the palette's primary color when one is present. Otherwise it falls back to the
        // primary_300 resource color.
        final ColorPalette colorPalette = playbackState.getVideoMetaData().getColorPalette();
        final int color;
        if (colorPalette.hasPrimaryColor()) {
            color = colorPalette.getPrimaryColor();
        } else {
            color = ContextCompat.getColor(getContext(), R.color.primary_300);
        }
        view.setPrimaryColor(color);
    }

    @Override
    public void playNext(final VideoMetaData videoMetaData) {
        // A request counts as the same video while a load is in flight or when the metadata is
        // equal. In that case only the controls are closed.
        if (isSameVideo(videoMetaData)) {
            maybeCloseControls();
        } else {
            // The loading flag is set first so a repeated playNext is ignored until onPlayerReady.
            // saveAndReset stores progress and clears params before the new metadata goes to
            // view.showVideo with specifyEndOfVideo set to false.
            setVideoLoading(true);
            saveAndReset();
            maybeCloseControls();
            view.prepareLoading();
            updateDownloadsUi();
            loadVideoMetaData(videoMetaData);
            if (progressTracker != null) {
                progressTracker.clearPause();
            }
            view.getControlsView().showBottomControls();
        }
    }

    @Override
    public void onPlayerReady() {
        Timber.d("onPlaybackStarted");
        // Marks playback as started so resume, playFromResumePoint and updateCastPending switch to
        // their post-start branches.
        playbackStarted = true;
        view.showPlayingState();
        if (getVideoMetaData().getVideoType() == PlayerContentType.LINEAR_OTT) {
            playerEventHandler.onShown();
        }

        if (!view.getControlsView().isShown()) {
            view.showControlsUi();
        }
        // A cast requested before playback was ready is started now, then cleared.
        if (castPending) {
            view.startCast();
            castPending = false;
        }
        // The && binds tighter than ||. For example, a linear stream with FEATURE_SUBTITLES_LINEAR
        // on passes regardless of the VOD flag. Subtitles are updated only when the language
        // selector feature is off.
        if (isLinear() && getFeatureToggles().isFeatureEnabled(Feature.FEATURE_SUBTITLES_LINEAR)
            || !isLinear() && getFeatureToggles().isFeatureEnabled(Feature.FEATURE_SUBTITLES_VOD)) {
            if (!getFeatureToggles().isFeatureEnabled(Feature.FEATURE_PLAYER_LANGUAGE_SELECTOR)) {
                subtitleController.updateSubtitles(getVideoMetaData().isOnAir());
            }
        }
        audioController.selectAlternativeAudio();
        // Clearing the loading flag lets the next playNext with different metadata proceed.
        setVideoLoading(false);
        view.setPlaybackUi(true, getVideoMetaData().getCoverUrl(), getVideoMetaData().getLogoUrl());
        playbackAnalytics.trackStart(getContext(), playbackState.getVideoMetaData());
    }

    @Override
    public void onBackPressed() {
        // The React host is destroyed on back only when isOfflineAvailable is false.
        if (!isOfflineAvailable()) {
            playerTracker.onHostDestroy();
        }
    }

    protected void updateControls() {
        final VideoMetaData videoMetaData = playbackState.getVideoMetaData();

        // The controls color comes from the palette when it has a primary color. Otherwise the
        // neutral resource color is used, and the selection color falls back to primary_300.
        primaryColor = videoMetaData.getColorPalette().hasPrimaryColor()
                ? PlayerColorsKtKt.getPlayerControlsPrimaryColor(videoMetaData.getColorPalette(), getContext())
                : ContextCompat.getColor(getContext(), R.color.neutral);

        final int secondaryColor = videoMetaData.getColorPalette().hasPrimaryColor()
                ? PlayerColorsKtKt.getLanguageAndSubtitleSelectedColor(videoMetaData.getColorPalette(), getContext())
                : ContextCompat.getColor(getContext(), R.color.primary_300);
        view.getControlsView().setThemeColors(primaryColor, secondaryColor);

        final int legionsColor = ContextCompat.getColor(getContext(), R.color.player_controls_color);
        final int shamrockColor = ContextCompat.getColor(getContext(), R.color.player_scrubbing_bar_remaining_progress);
        view.getControlsView().setMarkdownColors(shamrockColor, legionsColor);

        // When either the episode number or the player title is empty, the logo URL is passed as
        // the title.
        if (TextUtils.isEmpty(videoMetaData.getEpisodeNumber()) || TextUtils.isEmpty(videoMetaData.getPlayerTitle())) {
            view.getControlsView().setVideoTitle(videoMetaData.getLogoUrl());
        } else {
            view.getControlsView().setVideoTitle(
                    videoMetaData.getPlayerTitle());
        }
        if (!playbackState.isPhone()) {
            view.getControlsView().setChannelLogo(videoMetaData.getAudioTrack());
        }
        if (playbackState.isPhone()) {
            view.getControlsView().setChannelName(videoMetaData.getLanguage());
        }

        // Linear streams get a live bar built from the metadata start time and duration in
        // seconds, with this presenter as callback. VOD switches to the seekable layout.
        if (isLinear()) {
            view.getControlsView().switchToLive(videoMetaData.getStartTime(),
                    videoMetaData.getDuration(), TimeUnit.SECONDS, isNbaEnabled(), this);
        } else {
            view.getControlsView().switchToVod();
        }
    }

    @Override
    public void startPlayback(final PlayerParams player, final boolean playbackInitiatedOnError) {
        // The incoming params are applied first so that getPlayerParams below reads them.
        applyPlayerParams(player);
        final PlayerParams playerParams = getPlayerParams();
        // When startFromBeginning is set, the params are rebuilt with
        // ALWAYS_PLAY_VOD_FROM_BEGINNING. Session metadata, when present, is carried over through
        // PlayerSessionMetadataFactory.copyOf.
        if (startFromBeginning && playerParams != null) {
            if (playerParams.getPlayerSessionMetadata() != null) {
                final PlayerSessionMetadata playerSessionMetadata =
                        PlayerSessionMetadataFactory.copyOf(playerParams.getPlayerSessionMetadata());
                applyPlayerParams(playerParams
                        .toBuilder()
                        .setResumeStrategy(ResumePolicy.ALWAYS_PLAY_VOD_FROM_BEGINNING)
                        .setPlayerSessionMetadata(playerSessionMetadata)
                        .build());
            } else {
                applyPlayerParams(playerParams
                        .toBuilder()
                        .setResumeStrategy(ResumePolicy.ALWAYS_PLAY_VOD_FROM_BEGINNING)
                        .build());
            }
        }
        startPlaybackWithParams(playbackInitiatedOnError);
        // The flag is reset after starting, so it affects only this one playback.
        startFromBeginning = false;
    }

    private void applyPlayerParams(final PlayerParams player) {
        // Accepts null params; saveAndReset passes null to mark that no stream is active.
        playbackState = PlayModel.copyWithParams(playbackState, player);
    }

    @Override
    public void playNow() {
        if (getPlayerParams() != null) {
            Timber.w("Starting playback of URL %s", getPlayerParams().getUrl());
        }
        // Reads the play position from the player params, so playNow expects them to be set.
        reportPlaybackStart();
        // When paused, only the paused UI is shown and no player is loaded. Otherwise the UI is
        // reset and the player is loaded with the current params.
        if (isPaused()) {
            view.showPausedState();
        } else {
            view.resetPlaybackUi();
            if (isLinear()) {
                // For linear streams, the PIN prompt presenter decorates the session metadata
                // before loading.
                applyPlayerParams(getPlayerParams()
                        .toBuilder()
                        .setPlayerSessionMetadata(playerEventHandler
                                .decorateMetadata(getPlayerParams().getPlayerSessionMetadata()))
                        .build());
            }
            view.loadPlayer(getPlayerParams());
        }

        // Runs in both branches. Linear shows the stop button and VOD shows the pause button.
        updatePlayPauseButton();
    }

    @Override
    public void onSeekStarted() {
        view.hideControlsNow();
    }

    @Override
    public void pause() {
        view.showPausedState();
    }

    @Override
    public void resume(final boolean bufferingTimeout) {
        // Before playback starts, this flips castPending. Example: if castPending is false, it
        // becomes true, the play button is shown and, on a buffering timeout, the end overlay too.
        // If castPending is true, it becomes false and only the play/pause button updates.
        if (!playbackStarted) {
            final boolean awaitOrStartCast = !castPending;
            castPending = awaitOrStartCast;

            if (awaitOrStartCast) {
                view.getControlsView().showPlayButton();
                if (bufferingTimeout) {
                    view.showEndOverlay();
                }
            } else {
                updatePlayPauseButton();
            }
        } else if (isPaused()) {
            playNow();
        } else if (isLinear()) {
            view.showEndOverlay();
        } else {
            view.startCast();
        }
    }

    private void setPlaybackPosition(final int videoPosition) {
        playbackPosition = videoPosition;
    }

    private int getSeekPosition() {
        return currentProgress;
    }

    private int getCurrentSeconds() {
        // Integer division truncates before rounding. For example, 12999 ms becomes 12.
        return Math.round(getSeekPosition() / 1000);
    }

    private PlayerParams getPlayerParams() {
        return playbackState.getPlayerParams();
    }

    private void startPlaybackWithParams(final boolean playbackInitiatedOnError) {
        // The PIN prompt is hidden for LINEAR_OTT, and controls and content sources are refreshed
        // before anything is played.
        if (getVideoMetaData().getVideoType() == PlayerContentType.LINEAR_OTT) {
            playerEventHandler.onHidden();
        }
        updateControls();
        recommendationsProvider.clearSources();
        // When a retry after an error comes with NBA enabled, the UI is rebuilt, and while casting
        // the network state is shown and onReady runs.
        if (isNbaEnabled() && playbackInitiatedOnError) {
            prepareUi();
            if (isCastVisible()) {
                view.showNetworkState();
                onReady();
            }
            if (progressTracker != null) {
                progressTracker.clearPause();
            }
        }
        bingeSession.reset();
        // Without a player view, the initialization error is mapped and reported through the
        // entitlement callback instead of playing.
        if (view.hasPlayerView()) {
            view.dismissAlertDialog();
            if (isLinear()) {
                launchReactPlayer();
            }
            playNow();
        } else {
            showError(errorFactory.mapErrorCode(PlaybackErrorCode.PLAYBACK_INITIALIZATION_ERROR));
        }
    }

    @Override
    public void onNbaToggled(final boolean playbackInitiatedOnError) {
        // The network check comes first. After it, existing params restart playback, downloads
        // show their progress in seconds, and otherwise the metadata is reloaded.
        if (!isNetworkSuitable(getVideoMetaData())) {
            view.showNetworkError();
        } else if (hasPlayerParams()) {
            startPlaybackWithParams(playbackInitiatedOnError);
        } else if (isDownloadsPlayback()) {
            view.showDownloadProgress(playbackState.getVideoMetaData(), getCurrentSeconds());
        } else {
            view.releaseVideoView();
            updateDownloadsUi();
            loadVideoMetaData(playbackState.getVideoMetaData());
        }
    }

    private boolean hasPlayerParams() {
        return getPlayerParams() != null;
    }

    private boolean isNetworkSuitable(final VideoMetaData videoMetaData) {
        // Returns false only when the mobile data setting is on, the metadata has no brand name
        // and the connection is not WIFI. For example, setting on, brand null and cellular gives
        // false. blockingGet blocks the calling thread until the repository answers.
        return !playerSettings.isMobileDataAllowed()
               || videoMetaData.getBrandName() != null
               || networkInfoProvider
                .getConnectionType()
                .blockingGet() == com.selnelix.domain.network.model.ConnectionType.WIFI;
    }

    private void setVideoLoading(final boolean state) {
        videoLoadInProgress = state;
    }

    private boolean isSameVideo(final VideoMetaData videoMetaData) {
        return videoLoadInProgress || playbackState.getVideoMetaData().equals(videoMetaData);
    }

    private void loadVideoMetaData(final VideoMetaData videoMetaData) {
        loadVideoWithMode(videoMetaData, false);
    }

    protected void loadVideoWithMode(final VideoMetaData videoMetaData, final boolean specifyEndOfVideo) {
        final VideoMetaData meta = videoMetaData;
        // specifyEndOfVideo is false for playNext and onNbaToggled reloads. It is true for
        // next-best-action items and cast restarts.
        view.showVideo(meta, specifyEndOfVideo);
    }


    @Override
    public void onActivityAvailable(final Activity activity) {
        // Assumes setupSubtitleButton has already created subtitleController.
        subtitleController.toggleSubtitles();
    }

    @Override
    public void onQualityChanged(final int videoDuration) {
        Timber.d("onVideoOpened");
        // Without params there is no stream to configure, so nothing changes.
        if (getPlayerParams() == null) {
            return;
        }
        playbackState = PlayModel.copyWithParams(playbackState, getPlayerParams());
        // The duration in milliseconds is stored as playbackPosition. For VOD, it becomes the seek
        // bar maximum and the binge length.
        setPlaybackPosition(videoDuration);
        if (!isLinear()) {
            if (view.getControlsView() != null) {
                view.getControlsView().setSeekBarMaxValue(videoDuration);
            }
            bingeSession.start(getVideoMetaData(), playbackPosition, TimeUnit.MILLISECONDS);
        }
        if (view.getControlsView() != null) {
            applyVisibility(BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_HIDE_ON_VIDEO_CONTROLS);
        }

        // Reconfigures next-up with the new duration; this has an effect only when progressTracker
        // exists.
        updateProgressReport();
    }

    private boolean isCastVisible() {
        return view.isCasting();
    }

    @Override
    public void launchReactPlayer() {
        final String title = playbackState.getVideoMetaData().getTitle();
        final Context context = getContext();
        // Launches only with a non-null context, a non-null application context and a non-empty
        // title. The background URL is lowercased, and this presenter receives the watch-live
        // callbacks onItemsChanged and onError.
        if (context != null) {
            final Context applicationContext = context.getApplicationContext();
            if (!TextUtils.isEmpty(title) && applicationContext != null) {
                final String backgroundUrl = playbackState.getVideoMetaData().getBackgroundUrl();
                reactPlayerLauncher.launch(applicationContext, title,
                        backgroundUrl != null ? backgroundUrl.toLowerCase() : null, this, false);
            }
        }
    }

    private void prepareUi() {
        view.clearPreviousState();
        view.getControlsView().hideNbaButtons();
        // The previous recommendation load is cancelled before a new one may start in
        // loadRecommendations.
        cancelRecommendations();
        final ColorPalette palette = playbackState.getVideoMetaData().getColorPalette();
        view.getControlsView().setColorPalette(palette);
        view.getControlsView().closeNbaMenu();
        // Linear streams show the channels button. VOD hides it and loads recommendations, whose
        // non-empty result themes section 3.
        if (isLinear()) {
            view.getControlsView().showChannelsButton();
        } else {
            view.getControlsView().hideChannelsButton();
            loadRecommendations(palette);

        }
        view.setPaletteForSection(2, palette);
        view.setPaletteForSection(1, palette);
        // hasVideoId is true for a non-empty rating. Only then is section 0 themed, the series
        // source run and the binge source executed with a null callback and handed to
        // progressTracker.
        if (hasVideoId()) {
            final AsyncOperation<BingeModel> operation = recommendationsProvider.getBingeSource(playbackState.getVideoMetaData());
            operation.execute(null);
            updatePaletteUi(palette);
            if (progressTracker != null) {
                progressTracker.setDataLoader(operation);
            }
        }
        view.bindMetaData(playbackState.getVideoMetaData(), recommendationsProvider, isLinear(), playerSettings);
    }

    private boolean hasVideoId() {
        return !TextUtils.isEmpty(playbackState.getVideoMetaData().getRating());
    }

    protected void loadRecommendations(final ColorPalette palette) {
        // Loads only when the metadata has a non-null label. The request is kept so
        // cancelRecommendations can stop it, and errors are ignored.
        if (playbackState.getVideoMetaData().getLabel() != null) {
            recommendationsRequest = (RecommendationLoader) recommendationsProvider.getRecommendationSource(playbackState.getVideoMetaData());
            recommendationsRequest.execute(new AsyncOperation.Callback<Recommendation>() {
                @Override
                public void onSuccess(final List<Recommendation> model) {
                    if (!model.isEmpty()) {
                        view.setPaletteForSection(3, palette);
                    }
                }

                @Override
                public void onError(final AsyncOperation.Error error) {
                }
            });
        }
    }

    private void updatePaletteUi(final ColorPalette palette) {
        view.setPaletteForSection(0, palette);
        recommendationsProvider.getSeriesSource(playbackState.getVideoMetaData()).execute(null);
    }

    private void cancelRecommendations() {
        if (recommendationsRequest != null) {
            recommendationsRequest.cancel();
            recommendationsRequest = null;
        }
    }

    @Override
    public boolean isPaused() {
        return playerState == PlaybackState.PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return playerState == PlaybackState.PLAYING;
    }

    @Override
    public boolean isLinear() {
        boolean isLinear = false;
        try {
            // Null params give false. Any NullPointerException while reading them is logged and
            // also gives false.
            isLinear = playbackState.getPlayerParams() != null && playbackState.getPlayerParams().getVideoType() == PlayerContentType.LINEAR_OTT;
        } catch (NullPointerException e) {
            Timber.w("Is it a Linear asset %s", e.getMessage());
        }
        return isLinear;
    }

    @Override
    public void seekTo(final int progress, final boolean fromUser) {
        // While paused, no position events update the UI, so the target is stored and drawn
        // immediately. Analytics always receive the duration and the target.
        if (isPaused()) {
            lastProgress = progress;
            updateProgress(progress);
        }
        playbackAnalytics.trackProgress(playbackState.getVideoMetaData(), playbackPosition, progress, fromUser);
    }

    private void updatePlayPauseButton() {
        if (view.getControlsView() != null) {
            if (isLinear()) {
                view.getControlsView().showStopButton();
            } else {
                view.getControlsView().showPauseButton();
            }
        }
    }

    @Override
    public void onPositionChanged(final int value) {
        // While rebuffering, the downloads indicator is refreshed and the position is stored
        // without touching the seek bar. A value of -1 is never stored.
        if (isRebuffering()) {
            updateDownloadsUi();
        }
        if (value != -1) {
            lastProgress = value;
            if (!isRebuffering()) {
                updateProgress(value);
            }
        }
    }

    private void updateProgress(final int value) {
        Timber.d("Progress: %d", value);
        if (view.getControlsView() != null) {
            if (isLinear()) {
                view.getControlsView().updateProgress();
            } else {
                // Remaining time is the seek bar maximum minus the position. For example, 3600000
                // − 3540000 = 60000 ms, which feeds both the binge tick and next-up.
                final int millis = view.getControlsView().getSeekBarMaxValue() - lastProgress;
                updateSeekBar();
                startBingeCountdown(millis);
                if (progressTracker != null) {
                    progressTracker.onTimeUpdate(millis, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    protected void updateSeekBar() {
        view.getControlsView().setSeekBarCurrentValue(lastProgress);
    }

    @Override
    public void onUserInteraction() {
    }

    public boolean isStopped() {
        return playerState == PlaybackState.STOPPED || playerState == PlaybackState.FINISHED;
    }

    @Override
    public void onBufferUpdate(final int buffered) {
    }

    protected void startCastSession() {
        (castSessionListener = new CastSessionListener(getContext()) {
            @Override
            public void onSessionStartFailed(final Session castSession, final int i) {
                logStartFailed((CastSession) castSession, i);
            }

            @Override
            public void logStarting(final CastSession castSession) {
                saveAndReset();
                applyVisibility(BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_HIDE_ON_VIDEO_CONTROLS);
                updateDownloadsUi();
            }

            @Override
            public void onConnectMessageReceived() {
                super.onConnectMessageReceived();
                restartWithData(playbackState.getVideoMetaData());
            }

            @Override
            public void logStartFailed(final CastSession castSession, final int errorCode) {
                view.showPlayingState();
                view.showEndOverlay();
            }
            @Override
            public void onSessionStarting(final Session session) {
                logStarting((CastSession) session);
            }
        }).setKidsMode(isOfflineAvailable());
    }

    @Override
    public void onUserLeaveHint() {
    }

    private void restartWithData(final VideoMetaData videoMetaData) {
        stopBingeTimer();
        // specifyEndOfVideo is true, which is the same mode playNextBestActionItem uses.
        loadVideoWithMode(videoMetaData, true);
    }

    private void stopBingeTimer() {
        bingeSession.showOverlay();
    }

    @Override
    public void saveAndReset() {
        // Only an attached player is reset. Progress is saved before the params are nulled,
        // because saveProgressFromView needs the params and the asset id. Afterwards the state is
        // STOPPED, the position is 0 and analytics are flushed.
        if (view.isPlayerAttached()) {
            final VideoPlayerControlsView controlsView = view.getControlsView();
            if (controlsView != null) {
                saveProgressFromView(controlsView);
            }
            view.detachControls();
            applyPlayerParams(null);
            resetPlaybackState();
            playbackAnalytics.flush();
        }
    }

    private void saveProgressFromView(final VideoPlayerControlsView controlsView) {
        // The seek bar value is captured and sent to the React bridge only while params exist.
        // Otherwise the previous currentProgress is reused below.
        if (playbackState.getPlayerParams() != null) {
            currentProgress = controlsView.getSeekBarCurrentValue();
            reactBridge.saveProgress(playbackState.getVideoMetaData().getAssetId(), getSeekPosition());
        }
        // Example: a position of 30000 ms with a 120000 ms maximum stores 25 percent and 30
        // seconds for this asset.
        if (!isLinear() && getSeekPosition() > 0 && controlsView.getSeekBarMaxValue() > 0) {
            final DownloadState state = new DownloadState(
                    playbackState.getVideoMetaData().getAssetId(),
                    Math.round(getSeekPosition() * 100 / controlsView.getSeekBarMaxValue()),
                    getCurrentSeconds()
            );
            progressCache.put(playbackState.getVideoMetaData().getAssetId(), state);
        }
    }

    @Override
    public void playNextBestActionItem(final VideoMetaData videoMetaData) {
        // On a suitable network, the next start is forced from the beginning, any next-up pause is
        // cleared and the new item loads with the end flag. Otherwise a network error is shown.
        if (isNetworkSuitable(videoMetaData)) {
            startFromBeginning = true;
            if (progressTracker != null) {
                progressTracker.clearPause();
            }
            stopBingeTimer();
            updateDownloadsUi();
            loadVideoWithMode(videoMetaData, true);
            view.prepareLoading();
        } else {
            view.showNetworkError();
        }
    }

    private void reportPlaybackStart() {
        // Reads the play position from the params without a null check, so callers must have
        // params set.
        reactBridge.reportStart(playbackState.getVideoMetaData().getAssetId(),
                playbackState.getPlayerParams().getPlayPosition());
    }

    private void startBingeTimer() {
        bingeSession.showCountdown();
    }

    @Override
    public void onOverlayHidden() {
        bingeSession.hideOverlay();
    }

    private void reportMetaData(final VideoMetaData videoMetaData) {
        playbackAnalytics.trackCueUpShown(playbackState.getVideoMetaData(), videoMetaData);
    }

    private void startBingeCountdown(final int timeRemaining) {
        bingeSession.onTick(timeRemaining, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onPlaybackErrorShown() {
        view.onPipCleanup();
    }

    @Override
    public void showError(final ErrorModel errorModel) {
        // Errors are handed to the entitlement callback, which decides between retrying and
        // reporting.
        errorHandler.retryOrReport(errorModel);
    }

    @Override
    public void onPassActivated() {
        final NamedState namedState = errorHandler.getEntitlement();
        // Only a non-null entitlement triggers replay. Its name and code are queued into the
        // session metadata before playNow.
        if (namedState != null) {
            applyPlayerParams(getPlayerParams()
                            .toBuilder()
                            .setPlayerSessionMetadata(PlayerSessionMetadataFactory.withQueuedPass(
                                    getPlayerParams().getPlayerSessionMetadata(),
                                    new QueuedPassData(namedState.getName(), namedState.getCode())))
                            .build());
            playNow();
        }
    }

    /**
     * The subscription is kept in disposables. The certificate result is passed to handleResult.
     */
    @Override
    public void onPinRequired(final PinResultListener pinResultListener) {
        // The certificate use case runs on the io scheduler and its result arrives on the main
        // thread. Errors are only logged, so in that case no listener is stored.
        disposables.add(((io.reactivex.Observable<CertificateState>) componentFactory.getOttCertificateUseCase().execute(new OttCertificateUseCase.Params()))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe((io.reactivex.functions.Consumer<CertificateState>) certificateState -> handleResult(pinResultListener, certificateState),
                               (io.reactivex.functions.Consumer<Throwable>) Timber::e));
    }

    private void handleResult(final PinResultListener pinResultListener, final CertificateState certificateState) {
        // An Empty certificate shows the default error and drops the listener. Otherwise the
        // listener waits for setSessionToken after the view provides the activity.
        if (certificateState instanceof CertificateState.Empty) {
            view.showDefaultError();
        } else {
            this.pinResultListener = pinResultListener;
            view.provideActivity();
        }
    }

    @Override
    public void setSessionToken(final String pin) {
        // Delivers the PIN at most once per stored listener.
        if (pinResultListener != null) {
            pinResultListener.onPinResult(pin);
            pinResultListener = null;
        }
    }

    @Override
    public void onBookmarkAction(final Boolean bookmarked, final BookmarkActionListener onBookmarkActionListener) {
        // Falls back to ResumePolicy.NONE when there is no model or no params.
        final ResumePolicy resumePolicy = playbackState != null && getPlayerParams() != null
                                          ? getPlayerParams().getResumeStrategy() : ResumePolicy.NONE;

        switch (resumePolicy) {
            case ALWAYS_PLAY_VOD_FROM_BEGINNING:
                onBookmarkActionListener.onBookmarkToggled(true);
                break;
            case ALWAYS_PLAY_VOD_FROM_BOOKMARK:
                onBookmarkActionListener.onBookmarkToggled(false);
                break;
            // Example: with policy NONE and bookmarked set to true, the next PAUSED state shows
            // the pause overlay. With bookmarked set to false, it shows the paused state. The
            // listener is told false in both cases.
            default:
                if (bookmarked) {
                    pauseActionPending = true;
                } else {
                    playActionPending = true;
                }
                onBookmarkActionListener.onBookmarkToggled(false);
                break;
        }
    }

    private boolean isOfflineAvailable() {
        // True when the metadata reports subtitles. This value gates the React host calls and kids
        // mode.
        return getVideoMetaData().hasSubtitles();
    }

    protected void initBinge() {
        // The next-up presenter exists only when both the presenter and the view report NBA as
        // enabled.
        if (isNbaEnabled() && view.isNbaEnabled()) {
            progressTracker = componentFactory.createNextUpPresenter(view);
        }
    }

    @Override
    public boolean isNbaEnabled() {
        // Requires both the NBA feature toggle and playable metadata.
        return getFeatureToggles().isFeatureEnabled(Feature.FEATURE_PLAYER_NBA) && getVideoMetaData().isPlayable();
    }

    @Override
    public void onConnectionTypeChanged(final ConnectionType connectionType) {

        // The Wi-Fi warning applies only to metadata without a brand name, which matches
        // isNetworkSuitable.
        if (playbackState.getVideoMetaData().getBrandName() == null) {
            handleWifiWarning(connectionType);
        }

        // On any connection other than DISCONNECTED with NBA enabled, sources are cleared and the
        // UI is rebuilt. Otherwise only the network state is shown.
        if (isNbaEnabled() && connectionType != ConnectionType.DISCONNECTED) {
            recommendationsProvider.clearSources();
            prepareUi();
            if (isCastVisible()) {
                view.showNetworkState();
                onReady();
            }
        } else {
            view.showNetworkState();
        }
    }

    private void handleWifiWarning(final ConnectionType connectionType) {
        // Shows the network error when the mobile data setting is on and the connection is not
        // WIFI.
        if (playerSettings.isMobileDataAllowed() && connectionType != ConnectionType.WIFI) {
            view.showNetworkError();
        }
    }

    @Override
    public void onPinDismissed() {
        if (isLinear()) {
            // Applies the item saved by onItemsChanged, reloads and rebuilds the live bar. The
            // item is used only once.
            if (pendingWatchLiveItem != null) {
                final VideoMetaData videoMetaData = VideoMetaDataMapper.applyWatchLive(pendingWatchLiveItem, playbackState.getVideoMetaData());
                loadVideoMetaData(videoMetaData);
                view.getControlsView().switchToLive(videoMetaData.getStartTime(), videoMetaData.getDuration(), TimeUnit.SECONDS, isNbaEnabled(), this);
                view.getControlsView().setVideoTitle(videoMetaData.getLogoUrl());
                pendingWatchLiveItem = null;
            }
            view.showErrorControls();
        }
    }

    @Override
    public void onItemsChanged(final WatchLiveItem oldItem, final WatchLiveItem currentItem) {
        pendingWatchLiveItem = currentItem;
    }

    @Override
    public void onError() {
        view.showErrorControls();
    }

    private void resetPlaybackState() {
        playbackPosition = 0;
        playerState = PlaybackState.STOPPED;
    }

    private boolean isBingeActive() {
        return bingeSession != null && bingeSession.shouldShowOverlay();
    }

    @Override
    public void onPlayStateChanged(final PlaybackState state) {
        // KILLED is stored as STOPPED, so isStopped covers it.
        this.applyState(state == PlaybackState.KILLED ? PlaybackState.STOPPED : state);
    }

    protected void applyState(final PlaybackState state) {
        this.playerState = state;
        // The checks run in order, and the first match wins. Example: PAUSED with
        // pauseActionPending shows the pause overlay and skips the control update. needsUiRefresh
        // is cleared after every call, so its suppression lasts for one state change.
        if (state == PlaybackState.PAUSED && pauseActionPending) {
            view.showPauseOverlay();
            pauseActionPending = false;
        } else if (state == PlaybackState.PAUSED && playActionPending) {
            view.showPausedState();
            playActionPending = false;
        } else if (state == PlaybackState.REBUFFERING || state == PlaybackState.LOADING) {
            // Rebuffering and loading both fall back to the subclass default visibility.
            applyVisibility(getDefaultVisibility());
        } else if (!needsUiRefresh && (state == PlaybackState.PLAYING || state == PlaybackState.PAUSED)) {
            if (!isCastVisible()) {
                view.showControlsUi();
                updateControlIcon(state);
            }
            view.showPlayingState();
        }
        needsUiRefresh = false;
    }

    protected abstract BaseVideoPlayerControlsView.ControlsVisibility getDefaultVisibility();


    private void updateControlIcon(final PlaybackState state) {
        switch (state) {
            case PAUSED:
                view.getControlsView().showPlayButton();
                break;
            case PLAYING:
                view.getControlsView().showPauseButton();
                break;
            default:
                break;
        }
    }

    @Override
    public void reset() {
        bingeSession.showOverlay();
    }

    @Override
    public boolean isBingeSessionActive() {
        return bingeSession.hasCurrentMetaData();
    }

    @Override
    public void playFromStart() {
        bingeSession.stop(false);
    }

    @Override
    public void onPictureInPictureModeChanged(final boolean seekable) {
        // While the flag is set, applyVisibility hides all controls and the binge countdown is
        // shown. The change is tracked in analytics.
        seekingEnabled = seekable;
        if (seekable) {
            startBingeTimer();
        }
        playbackAnalytics.trackPipMode(getVideoMetaData(), seekable);
    }

    @Override
    public void onShowExtraControls() {
        applyVisibility(BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_SHOW_EXTRA_CONTROLS_ONLY);
        view.refreshControls();
    }

    @Override
    public void onBingeOverlayShown(final VideoMetaData videoMetaData) {
        showWithVisibility(videoMetaData, BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_SHOW_EXTRA_CONTROLS_ONLY);
    }

    protected void showWithVisibility(final VideoMetaData videoMetaData, final BaseVideoPlayerControlsView.ControlsVisibility visibility) {
        applyVisibility(visibility);
        view.refreshControls();
        reportMetaData(videoMetaData);
    }

    @Override
    public void applyVisibility(final BaseVideoPlayerControlsView.ControlsVisibility visibility) {
        // seekingEnabled overrides the requested mode with VISIBILITY_HIDDEN.
        final BaseVideoPlayerControlsView.ControlsVisibility controlsVisibility = seekingEnabled
                               ? BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_HIDDEN
                               : visibility;
        view.setControlsMode(controlsVisibility);
        // Downloads playback always hides the media route button after a mode change.
        if (isDownloadsPlayback()) {
            view.getControlsView().hideMediaRouteButton();
        }
    }

    public void showPlayerControls() {
        view.getControlsView().hideBottomControls();
    }

    public void hidePlayerControls() {
        view.getControlsView().showBottomControls();
    }

    @Override
    public void onNbaButtonClicked(final int endReason, final boolean startShown) {
        // An end reason of 4 always closes the controls. Any other reason dismisses the overlay
        // when NBA is enabled and startShown is true.
        if (endReason != 4) {
            if (isNbaEnabled() && startShown) {
                view.runWhenReady(false, this::hideOverlay);
            } else {
                maybeCloseControls();
            }
        } else {
            maybeCloseControls();
        }
    }

    private void hideOverlay() {
        view.dismissOverlay();
    }

    @Override
    public void onPlayerReady(final boolean isBuffering) {
        if (isNbaEnabled() && isBuffering) {
            view.showNbaHint();
        }
    }

    @Override
    public void onNbaScrolled(final int currentIndex, final int previousIndex, final int selectedIndex, final boolean bufferingShown) {
        // Selecting the current index closes the NBA menu when canShowBinge allows it. From index
        // -1 the view seeks directly, and otherwise the seek waits until the view is ready.
        if (currentIndex == selectedIndex) {
            if (canShowBinge()) {
                maybeCloseControls();
                hideAndNotify();
            }
        } else if (previousIndex == -1) {
            view.seekView(selectedIndex);
        } else if (isNbaEnabled() && bufferingShown) {
            view.runWhenReady(previousIndex == 4, () -> seekTo(selectedIndex));
        }
    }

    protected boolean canShowBinge() {
        return true;
    }

    private void seekTo(final int max) {
        view.seekView(max);
    }

    @Override
    public void onNextBestActionClosed() {
        // Applies only while playbackGuard reports itself visible.
        if (isPlaybackActive()) {
            updateControlsState();
            hideAndNotify();
        }
    }

    private void updateControlsState() {
        final VideoPlayerControlsView controlsView = view.getControlsView();
        // Deselects the NBA button; the first argument is whether the selected button is index 4.
        controlsView.deselectNbaButton(controlsView.getSelectedNbaButton() == 4, isStopped());
        view.closeNextBestAction();
        view.setNbaVisible(false);
        // When not casting, bottom controls stay visible unless playback is stopped and the binge
        // session has no metadata, in which case they are hidden. While casting they are left
        // unchanged.
        if (!isCastVisible()) {
            if (!isStopped()) {
                view.getControlsView().showBottomControls();
                return;
            }
            if (bingeSession != null && bingeSession.hasCurrentMetaData()) {
                view.getControlsView().showBottomControls();
                return;
            }
        }
        if (!isCastVisible() && isStopped()) {
            view.getControlsView().hideBottomControls();
        }
    }

    private void hideAndNotify() {
        view.getControlsView().dismissNbaMenu();
        view.hideSpinnerView();
        // The next applyState skips the controls update once.
        needsUiRefresh = true;
    }

    @Override
    public void onNbaItemSelected(int newIndex, int oldIndex, boolean bufferingShown) {
        view.showControlsUi();

        // Phones show the bottom container. Other devices hide controls when idle.
        if (playbackState.isPhone()) {
            view.getControlsView().showBottomContainer();
        } else {
            view.hideControlsIfIdle();
        }

        final boolean switchToShown = oldIndex == -1;
        view.updateTrackIndex(newIndex);
        if (isNbaEnabled() && bufferingShown) {
            view.updateTrackSelection(newIndex, oldIndex, switchToShown);
        }
        view.setNbaVisible(true);
        // On phones with VOD, selecting an item also starts casting.
        if (playbackState.isPhone() && !isLinear()) {
            view.startCast();
        }
    }

    @Override
    public void start() {
        // Starts next-up when it exists. Otherwise, if isOfflineAvailable, playback ends directly.
        if (progressTracker != null) {
            progressTracker.onStart();
        } else {
            if (isOfflineAvailable()) {
                onVideoEnded();
            }
        }
    }

    @Override
    public void onPlaybackClosed() {
        Timber.d("onPlaybackComplete");
        // An active binge overlay takes precedence. Next-up is paused and then restarted, or
        // switched to the end state while seeking is enabled. Without next-up, the end state or
        // onVideoEnded handles the close.
        if (isBingeActive()) {
            bingeSession.stop(true);
        } else if (progressTracker != null) {
            progressTracker.onPause();
            if (!seekingEnabled) {
                progressTracker.onStart();
            } else {
                view.showEndState();
            }
        } else if (isOfflineAvailable() && seekingEnabled) {
            view.showEndState();
        } else {
            onVideoEnded();
        }
        // The React host resumes after every close when isOfflineAvailable is false.
        if (!isOfflineAvailable()) {
            playerTracker.onHostResume();
        }
    }

    protected void onVideoEnded() {
        view.detachControls();

        Timber.d("Video complete");
        // The end overlay is skipped while seekingEnabled is set.
        if (!seekingEnabled) {
            view.showEndOverlay();
        }
    }

    @Override
    public void startCountdown() {
        if (progressTracker != null) {
            progressTracker.onNextClicked();
        }
    }

    @Override
    public void attachControls(final VideoPlayerControlsView controlsView) {
        // Must run before isNextUpVisible, onPlaybackEndOverlayClicked and hideNextUp, which all
        // use this controller.
        nextUpController = componentFactory.createOnboardingController(controlsView, playbackState.isPhone());
        nextUpController.setupOnboarding();
    }

    @Override
    public boolean isNextUpVisible() {
        return nextUpController.isOnboardingShown();
    }

    @Override
    public void onPlaybackEndOverlayClicked() {
        nextUpController.pausePlayerForOnboarding();
    }

    private void hideNextUp() {
        nextUpController.showOnboardingHint();
    }

    @Override
    public void onControlsToggled() {
        if (isRebuffering()) {
            applyVisibility(BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_HIDE_ON_VIDEO_CONTROLS);
        } else if (isStopped()) {
            applyVisibility(BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_SHOW_ALL);
            applyVisibility(BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_HIDE_ON_VIDEO_CONTROLS);
        } else {
            applyVisibility(BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_SHOW_ALL);
        }
    }

    private boolean isRebuffering() {
        return playerState == PlaybackState.REBUFFERING;
    }

    private void onDoubleTap() {
        // When controls are hidden, they are shown, with the onboarding hint first when NBA is
        // enabled. Otherwise the view prepares loading.
        if (!view.getControlsView().isShown()) {
            if (isNbaEnabled() && view.isNbaEnabled()) {
                hideNextUp();
            }
            view.showControlsUi();
            if (getFeatureToggles().isFeatureEnabled(Feature.FEATURE_PLAYER_DOUBLE_TAP_FULLSCREEN_TOAST)) {
                showDoubleTapToast();
            }
        } else {
            view.prepareLoading();
        }
    }

    protected void hideSpinner() {
        view.hideSpinnerView();
    }

    private void showDoubleTapToast() {
        // Runs only when the player is not paused and the view allows a toast.
        if (!playerSettings.isPaused() && view.isToastAllowed()) {
            playerSettings.setLoading(true);
        }
    }


    @Override
    public void maybeCloseControls() {
        if (isPlaybackActive()) {
            updateControlsState();

            // On phones, closing controls over a paused VOD resumes playback.
            if (isPaused() && playbackState.isPhone() && !isLinear()) {
                playNow();
            }
        }
        // A stopped VOD on non-phone devices without binge metadata calls showPlayerControls,
        // which hides the bottom controls.
        if (isStopped() && !playbackState.isPhone() && !isLinear() && !isBingeSessionActive()) {
            showPlayerControls();
        }
    }

    @Override
    public void onPlayerCommand(final VideoFitMode fitMode) {
        view.setVideoFit(fitMode);
    }

    @Override
    public void onBoundary(final BoundaryEvent event) {
        playerEventHandler.onBoundary(event, boundaryCallback);
    }

    protected boolean isPlaybackActive() {
        // The playbackGuard's visibility decides whether NBA-related closing applies.
        return playbackGuard.isVisible();
    }

    @Override
    public int getBingeCountdownSeconds() {
        final Object attribute =
                ReactModules.getBridge().getValue("bingeAutoPlayPopupDuration");
        // Example: "10" returns 10, while "abc" or a missing value returns the resource default.
        if (attribute != null) {
            try {
                return Integer.parseInt(attribute.toString());
            } catch (NumberFormatException e) {
                return getContext().getResources().getInteger(R.integer.binge_auto_play_popup_default_duration);
            }
        } else {
            return getContext().getResources().getInteger(R.integer.binge_auto_play_popup_default_duration);
        }
    }

    @Override
    public void setBingeForced(final boolean doContinue) {
        autoPlayEnabled = doContinue;
    }

    private void updateProgressReport() {
        if (progressTracker != null) {
            // Computed by TimeWindow.remainingDuration from the metadata position in seconds and
            // playbackPosition in milliseconds, with the result in seconds. It is cast to int for
            // next-up along with the rating check and the forced flag.
            final long progress = TimeWindow.remainingDuration(
                    getVideoMetaData().getPosition(),
                    TimeUnit.SECONDS,
                    playbackPosition,
                    TimeUnit.MILLISECONDS,
                    TimeUnit.SECONDS
            );
            progressTracker.configure(hasVideoId(), ((int) progress), autoPlayEnabled);
            progressTracker.load();
        }
    }

    protected void updateDownloadsUi() {
        view.setProgressVisible(isDownloadsPlayback());
    }

    private boolean isDownloadsPlayback() {
        return PlayerContentType.DOWNLOADS == getVideoMetaData().getVideoType();
    }

    // Steps forward or backward from the current value, kept within [min, max].
    protected int clampValue(final int current, final int step, final int min, final int max, final boolean forward) {
        // Example: current 90, step 15 and max 100 going forward gives 100. Current 10, step 15
        // and min 0 going backward gives 0.
        return forward ? Math.min(max, current + step) : Math.max(min, current - step);
    }

    protected AssetAvailabilityChecker getFeatureToggles() {
        return componentFactory.getAssetAvailabilityChecker();
    }

    @Override
    public void onTouch() {
        // When playbackGuard is not visible, a touch goes through onDoubleTap. Otherwise it only
        // hides the spinner, and the controls are closed in both cases.
        if (!isPlaybackActive()) {
            onDoubleTap();
        } else {
            hideSpinner();
        }
        maybeCloseControls();
    }

    @Override
    public void closeNextBestAction() {
        view.getControlsView().showMediaRouteButton();
    }
}
