package com.selnelix.player.presenter;

import android.app.Activity;
import android.content.Context;

import com.selnelix.DownloadState;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.data.model.NamedState;
import com.selnelix.libs.adapter.animation.WaveAnimationManager;
import com.selnelix.player.PlayModel;
import com.selnelix.player.PlayerComponentFactory;
import com.selnelix.player.binge.BingeProvider;
import com.selnelix.player.listeners.BookmarkActionListener;
import com.selnelix.player.listeners.PinResultListener;
import com.selnelix.player.listing.factory.ContentSources;
import com.selnelix.player.model.BoundaryEvent;
import com.selnelix.player.model.PlaybackState;
import com.selnelix.player.model.PlayerParams;
import com.selnelix.player.model.VideoFitMode;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.tracks.TrackIdFinder;
import com.selnelix.player.ui.BaseVideoPlayerControlsView;
import com.selnelix.player.ui.VideoPlayerControlsView;
import com.selnelix.util.EntitlementCallback;
import com.selnelix.view.model.ErrorModel;

import java.util.HashMap;

/**
 * Contract class to abstract player view related responsibilities
 */

public interface PlayerViewContracts {

    /**
     * View side of the player controls, driven by PlayerControlsViewPresenter.
     */
    interface PlayerControlsView {

        void setColors(int player, ColorPalette appTheme);

        void applyColorPalette();

        void hideAllControls();

        void hideNbaControls();

        void hideNbaButtons();

        void showNbaButtons();

        void setVisibility(int visibility, boolean isChannelEnabled);

        void hideChannelsButton();

        void setSeekBarProgress(int seconds);

        void setDownloadStates(HashMap<String, DownloadState> selectedAudioLabel);

        void showPlayButton();

        void showPauseButton();

        void setAutoPlay(boolean enabled);

        void showSeekBarViews();

        void hideSeekBarViews();

        void showAdViews();

        void hideAdViews();

        void hideTitleText();

        VideoPlayerControlsView getVideoPlayerControls();

        boolean isNbaShowing();

        void showNbaOnboarding();

        void showControls();

        boolean isNbaEnabled();

        void reportWatchLive();

        void setThemeColors(boolean showSpinner, String playedColor, String elapsedColor);

        void showTitleText();

        void setSubtitleEnabled(boolean isEnabled, WaveAnimationManager.OutAnimationListener listener);

        void resetPlayer();

        void setLive(boolean isLive);

        void hideControls();

        String getLabel(int resId);

        void hidePlayer();

        void hideLanguageSelector();

        void showLanguageSelector();

        void setAudioTrack(int idx);

        void setBrightness(int amount);

        /**
         * Takes the played and buffered positions together. The flag controls whether progress
         * reporting is enabled for this update.
         */
        void setProgress(int playedPosition, int bufferedPosition, boolean progressReportEnabled);

        void setPlayerParams(PlayerParams playerParams);

        void setPlayerMode(VideoFitMode videoPlayerMode);

        /**
         * Overload used with content sources and the player view, which the list rows need. The
         * other overload takes only an offline flag.
         */
        void setMetaData(VideoMetaData metaData, ContentSources contentSources, boolean appLaunch, com.selnelix.player.PlayerView playerView);

        void setMetaData(VideoMetaData metaData, boolean isOffline);

        void setEntitlement(EntitlementCallback entitlementCallback);

        /**
         * Error overloads: model only; model with a button label and link; or a named state with
         * the resource id of the last action.
         */
        void showError(ErrorModel errorModelProvider);

        void showError(ErrorModel errorModelProvider, String button, String link);


        /**
         * Shows controls for the given metadata at the given position id.
         */
        void showControls(VideoMetaData metaData, int positionId);

        void showError(NamedState state, int lastActionResId, ErrorModel errorModelProvider);

        String getContentId();

        /**
         * The controls listener is passed in through this interface.
         */
        void setControlsListener(BaseVideoPlayerControlsView.ControlsListener listener);

        boolean isControlsVisible();

        boolean isPlaying();

        boolean isLanguageSelectorShowing();

        void showLoadingSpinner();

        void hideLoadingSpinner();

        void showSubtitles();

        void hideSubtitles();

        void showChannelsButton();

        void showNbaControls();

        void showAllControls();

        void hidePlayButton();

        void showBingeOverlay();

        void hideBingeOverlay();

    }

    /**
     * Presenter side of the player controls. It receives view, playback, cast, binge and ad
     * callbacks.
     */
    interface PlayerControlsViewPresenter {

        void onControlsToggle();

        void onBufferingUpdate(int percent);

        void applyState(PlaybackState playbackState);

        void onBufferingStart();

        void launchReactPlayer();

        void loadVideoMetaData(VideoMetaData metaData);

        void onPlaybackComplete();

        void onPlaybackStarted();

        void onCastEnd();


        void showPausedUi();


        /**
         * fromUser separates seeks made by the user from playback-driven updates. Duration comes
         * with every call.
         */
        void onProgressChanged(int position, int bufferedPosition, int duration, boolean fromUser);

        void reportMetaData(VideoMetaData metaData);

        void showNextUp();

        void registerListeners();

        void unregisterListeners();

        void saveAndReset();

        void hideLoading();

        void setVideoLoading(boolean isLoading);

        void reportBackgroundState(boolean recentsBtnPressed);

        /**
         * The countdown length is given in seconds, as the parameter name says.
         */
        void startBingeCountdown(int durationInSeconds);

        void seekTo(int position);

        void saveProgressFromView(VideoPlayerControlsView videoControls);

        void setSeekingEnabled(boolean isEnabled);

        void onStartLoading();

        void onAdjustPlayback(boolean showBackBtn);

        void onPlayerDetached();

        void onViewAttached();

        void onPauseView();

        void maybeCloseControls();

        void setAutoPlay(boolean enabled);

        void restartWithData(VideoMetaData videoMetaData);

        void updateCastPending(boolean pending);

        /**
         * fromActivityResult marks positions restored after an activity result.
         */
        void setPlaybackPosition(int progress, boolean fromActivityResult);

        void onControlsShown();

        void onBingeDismissed();

        void onBufferingResult(int progress, boolean isPlaying);

        void togglePlayback(boolean playing);

        boolean isLinear();

        boolean isPlaying();

        boolean isControlsVisible();

        boolean isLive();

        boolean isBingeShowing();

        VideoMetaData getVideoMetaData();

        int getPlaybackPosition();

        int getDuration();

        void onPlayPressed();

        void onPausePressed();

        void onStopPlayback();

        void onReplay();

        void onSeekStarted();

        void onSeekFinished();

        void onSubtitlesToggle();

        void onLanguageSelectorOpened();

        void onNbaShown();

        void onNbaHidden();

        void onAdStarted();

        void onAdFinished();

        void onDestroy();

        /**
         * Seek bar callback with the raw progress and its maximum.
         */
        void onSeekBarChanged(int progress, int max, boolean fromUser);

        void attachActivity(Activity activity);

        void setBookmarkListener(BookmarkActionListener listener);

        /**
         * Supplies the play model, binge provider and component factory the presenter works with.
         */
        void initialise(PlayModel playModel, BingeProvider bingeProvider, PlayerComponentFactory componentFactory);

        void setTrackIdFinder(TrackIdFinder trackIdFinder);

        void onBoundaryEvent(BoundaryEvent event);

        void startPlayback(PlayerParams playerParams, boolean recentlyPlayed);

        void setVideoFitMode(VideoFitMode videoFitMode);

        void setControlsListener(BaseVideoPlayerControlsView.ControlsListener listener);

        void attachControls(VideoPlayerControlsView videoControls);

        void showError(ErrorModel errorModel);

        /**
         * success is a boxed Boolean, so it can be null.
         */
        void onPinResult(Boolean success, PinResultListener listener);

        void setLanguage(String language);
    }

    /**
     * Gives access to a Context without passing the view itself.
     */
    interface ContextProvider {
        Context getContext();
    }
}
