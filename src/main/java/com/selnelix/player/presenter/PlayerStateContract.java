package com.selnelix.player.presenter;

import android.content.Context;

import com.selnelix.player.ui.BaseVideoPlayerControlsView;
import com.selnelix.util.WatchStatusArgs;

/**
 * The player screen itself: finishing it, its controls' visibility, the picture-in-picture tasks
 * and the watch status of what is played.
 */
public interface PlayerStateContract {

    interface View {

        void finishActivity();

        void updateControlsVisibility(BaseVideoPlayerControlsView.ControlsVisibility visibility);

        void onPipStartLocal();

        void bringLauncherTaskToFront();

        void finishPlayerTasks();

        Context getPlayerContext();

        boolean isNbaMenuShowing();

        void updateWatchStatus(WatchStatusArgs watchStatusArgs);
    }
}
