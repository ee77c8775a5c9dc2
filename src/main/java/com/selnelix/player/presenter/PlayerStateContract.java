package com.selnelix.player.presenter;

import android.content.Context;

import com.selnelix.player.ui.BaseVideoPlayerControlsView;
import com.selnelix.util.WatchStatusArgs;

/**
 * The player screen itself: stopping and restarting playback, the hide and error timers, the
 * picture-in-picture tasks and the watch status of what is played.
 */
public interface PlayerStateContract {

    interface View {

        void stopPlayback();

        void finishActivity();

        void onRestartRequested();

        void onPlayerCommand();

        void onNbaVisibilityToggled();

        void scheduleHideControls();

        void scheduleShowError(int delayMs);

        void showPlayerView();

        void updateControlsVisibility(BaseVideoPlayerControlsView.ControlsVisibility visibility);

        void onPipStart();

        void onPipStartLocal();

        void bringLauncherTaskToFront();

        void finishPlayerTasks();

        Context getPlayerContext();

        void updateWatchStatus(WatchStatusArgs watchStatusArgs);
    }
}
