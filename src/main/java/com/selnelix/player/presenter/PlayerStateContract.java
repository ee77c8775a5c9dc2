package com.selnelix.player.presenter;

import android.content.Context;

import com.selnelix.player.ui.BaseVideoPlayerControlsView;

/**
 * The player screen itself: finishing it, its controls' visibility and the picture-in-picture
 * tasks.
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
    }
}
