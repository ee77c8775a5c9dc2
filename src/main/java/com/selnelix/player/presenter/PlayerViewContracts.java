/*
 * Declares the two sides of the player screen. PlayerControlsView holds operations on the
 * on-screen controls and video view, and PlayerPresenter holds the playback and UI events the
 * presenter handles. ContextProvider supplies a Context. The interfaces carry no state and no
 * default methods, so all behaviour lives in implementations. getControlsView on the view side
 * returns the VideoPlayerControlsView type that attachControls and setupSubtitleButton take on the
 * presenter side.
 */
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
     * Mixes void commands with five boolean-returning methods, from isCasting to isToastAllowed.
     */
    interface PlayerControlsView {

        void hideSpinnerView();

        void sendProgressReport();

        void prepareForLoad();

        void startCast();

        void cancelHideControls();

        void resetOverlays();

        void cancelFetchNext();

        void refreshControls();

        void onPipCleanup();

        void clearPlayerState();

        void prepareLoading();

        void showPlayingState();

        void showControlsUi();

        void resetPlaybackUi();

        void hideControlsNow();

        void showPausedState();

        void showEndOverlay();

        void showNetworkState();

        void dismissAlertDialog();

        void showNetworkError();

        void releaseVideoView();

        void clearPreviousState();

        void detachControls();

        void showDefaultError();

        void provideActivity();

        void showErrorControls();

        void showPauseOverlay();

        void dismissOverlay();

        void showNbaHint();

        void closeNextBestAction();

        void hideControlsIfIdle();

        void showEndState();

        boolean isCasting();

        boolean hasPlayerView();

        boolean isPlayerAttached();

        boolean isNbaEnabled();

        boolean isToastAllowed();

        VideoPlayerControlsView getControlsView();

        void setPaletteForSection(int color, ColorPalette colorPalette);

        /**
         * The map is keyed by strings. What each key identifies is decided by the caller.
         */
        void restoreProgress(HashMap<String, DownloadState> lastPlayedContent);

        void setPrimaryColor(int tintedColor);

        void seekView(int position);

        void updateTrackIndex(int position);

        void setPlaybackUi(boolean playbackSuccessful, String sectionNavigation, String nextContentId);

        void loadPlayer(PlayerParams playerParams);

        void showDownloadProgress(VideoMetaData videoMetaData, int durationSec);

        void showVideo(VideoMetaData adMetaData, boolean isNbaShowing);

        /**
         * The callbacks parameter is written fully qualified because this file does not import
         * com.selnelix.player.PlayerView. It is that type, not PlayerContract.PlayerView.
         * ContentSources is the lazy cache of per-row data sources.
         */
        void bindMetaData(VideoMetaData data, ContentSources type, boolean isDownloadItem, com.selnelix.player.PlayerView callbacks);

        /**
         * Takes the ControlsVisibility type nested in BaseVideoPlayerControlsView, the same type
         * that PlayerPresenter.applyVisibility accepts.
         */
        void setControlsMode(BaseVideoPlayerControlsView.ControlsVisibility controlsMode);

        void runWhenReady(boolean is4k, WaveAnimationManager.OutAnimationListener outAnimationListener);

        void updateTrackSelection(int position, int top, boolean expand);

        /**
         * Takes the same VideoFitMode type that PlayerPresenter.onPlayerCommand receives.
         */
        void setVideoFit(VideoFitMode scaleMode);

        void setProgressVisible(boolean visible);

        void setNbaVisible(boolean visible);

        void showError(ErrorModel errorModel);

        void showErrorDialog(ErrorModel errorModel, String code, String contentId);

        String getUserSession();

        String getButtonLabel(int id);

        void showPassNotActive(NamedState namedState, int code, ErrorModel errorModel);

        void setSystemUiVisibilityAndListener(int uiVisibility, boolean overlapNotifiable);

        void requestEntitlement(EntitlementCallback entitlementCallback);

        /**
         * The flag plays the same role as fromUser in PlayerPresenter.seekTo and updateProgress.
         */
        void setProgress(int progress, boolean initiatedByUser);

    }

    /**
     * The lifecycle methods onStart, onResume, onPause, onStop and release follow Activity
     * callbacks by name, and onActivityAvailable hands over the Activity itself.
     */
    interface PlayerPresenter {

        /**
         * Only initialize receives the PlayModel, the binge view and the component factory, so all
         * three are supplied in this one call.
         */
        void initialize(PlayModel playModel, BingeProvider.BingeView bingeView, PlayerComponentFactory componentFactory);

        void setTrackRestartPlayback(boolean stateOfPlayer);

        int getCurrentPosition();

        void onReady();

        void playFromResumePoint();

        void onActivityCreated();

        void setupSubtitleButton(VideoPlayerControlsView controlsView);

        void setTrackIdFinder(TrackIdFinder trackIdFinder);

        void onResume();

        void onStart();

        void release();

        void onPause();

        /**
         * Unlike onPause, onStop takes a focus flag.
         */
        void onStop(boolean hasFocus);

        void hideNextBestAction();

        VideoMetaData getVideoMetaData();

        void loadVideo();

        void playNext(VideoMetaData videoMetaData);

        /**
         * Overloaded by onPlayerReady(boolean isBuffering) below, so implementations must handle
         * both signatures.
         */
        void onPlayerReady();

        void onBackPressed();

        void startPlayback(PlayerParams player, boolean playbackInitiatedOnError);

        void playNow();

        void onSeekStarted();

        void pause();

        void resume(boolean bufferingTimeout);

        void onNbaToggled(boolean playbackInitiatedOnError);

        void onActivityAvailable(Activity activity);

        void onQualityChanged(int videoDuration);

        void launchReactPlayer();

        boolean isPaused();

        boolean isLinear();

        void seekTo(int progress, boolean fromUser);

        void onPositionChanged(int value);

        void onUserInteraction();

        void onBufferUpdate(int buffered);

        void onUserLeaveHint();

        void saveAndReset();

        void playNextBestActionItem(VideoMetaData videoMetaData);

        void onOverlayHidden();

        void onPlaybackErrorShown();

        void showError(ErrorModel errorModel);

        void onPassActivated();

        /**
         * The PIN outcome is delivered through the PinResultListener rather than as a return
         * value.
         */
        void onPinRequired(PinResultListener pinResultListener);

        void setSessionToken(String pin);

        void onBookmarkAction(Boolean bookmarked, BookmarkActionListener onBookmarkActionListener);

        boolean isNbaEnabled();

        void onPlayStateChanged(PlaybackState state);

        void reset();

        boolean isBingeSessionActive();

        void playFromStart();

        void onPictureInPictureModeChanged(boolean seekable);

        void onShowExtraControls();

        void onBingeOverlayShown(VideoMetaData videoMetaData);

        void applyVisibility(BaseVideoPlayerControlsView.ControlsVisibility visibility);

        void onNbaButtonClicked(int endReason, boolean startShown);

        void onPlayerReady(boolean isBuffering);

        /**
         * Receives three indices plus a buffering flag. onNbaItemSelected below takes the new and
         * old index with the same kind of flag.
         */
        void onNbaScrolled(int currentIndex, int previousIndex, int selectedIndex, boolean bufferingShown);

        void onNextBestActionClosed();

        void onNbaItemSelected(int newIndex, int oldIndex, boolean bufferingShown);

        void start();

        void onPlaybackClosed();

        void startCountdown();

        void attachControls(VideoPlayerControlsView controlsView);

        boolean isNextUpVisible();

        void onPlaybackEndOverlayClicked();

        void onControlsToggled();

        void maybeCloseControls();

        void onPlayerCommand(VideoFitMode fitMode);

        /**
         * Takes the same BoundaryEvent type as PinPromptContract.PlayerScreen.onBoundary, but
         * without a PinPromptListener.
         */
        void onBoundary(BoundaryEvent event);

        int getBingeCountdownSeconds();

        void setBingeForced(boolean doContinue);

        void onTouch();

        void closeNextBestAction();

        boolean isPlaying();

        /**
         * Carries the range and step of the progress control along with the value and the fromUser
         * flag.
         */
        void updateProgress(int progress, int min, int max, int step, boolean fromUser);
    }

    /**
     * Lets holders obtain a Context without depending on an Activity or a view type.
     */
    interface ContextProvider {
        Context getContext();
    }
}
