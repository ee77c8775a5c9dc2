package com.selnelix.player.binge;

import com.selnelix.libs.playback.nextup.NextUpContract;
import com.selnelix.player.model.VideoMetaData;

import java.util.concurrent.TimeUnit;

/**
 * Supplies the helpers BingeController needs, so the controller never reaches analytics, feature
 * toggles or time formatting directly.
 */
public interface BingeProvider {

    BingeAnalytics createAnalytics();

    TimeConverter createTimeConverter();

    AutoplayPolicy createAutoplayPolicy();


    interface TimeConverter {

        /**
         * Converts d from source to target. BingeController uses it to turn tick progress into
         * seconds.
         */
        long convert(long d, TimeUnit source, TimeUnit target);
    }

    interface BingeAnalytics {

        /**
         * BingeController passes hasCompletedAsset as autoplay, the playing asset as current and
         * the loaded next asset as next.
         */
        void track(boolean autoplay, VideoMetaData current, VideoMetaData next);
    }

    interface AutoplayPolicy {

        boolean isAutoplayAllowed();
    }

    interface BingeView extends NextUpContract.AutoPlayControls {

        void showOverlay();

        void hideOverlay();

        void showCountdown();

        /**
         * progress and unit are the raw values given to BingePresenter.onTick. overlayVisible is
         * false when no next asset has loaded.
         */
        void showNextEpisode(VideoMetaData metaData,
                             boolean overlayVisible,
                             int progress,
                             TimeUnit unit,
                             boolean autoplayEnabled);


        /**
         * The parameters are positional. BingeController fills paused, allowCountdown and
         * userStopped with its allowCountdown, autoPlay and userTransition values, in that order.
         */
        void showNextEpisodeWithCountdown(VideoMetaData metaData,
                                          boolean paused,
                                          boolean allowCountdown,
                                          boolean userStopped,
                                          CountdownListener onCountdownFinished);

        /**
         * Receives the asset being dropped, before the controller clears its reference.
         */
        void onMetaDataCleared(VideoMetaData metaData);

        /**
         * BingeController implements this itself and ends the transition when the countdown
         * finishes.
         */
        interface CountdownListener {

            void onCountdownFinished();
        }
    }

    interface BingePresenter {

        /**
         * Stops / resets the binge
         */
        void reset();

        /**
         * Tells the binge to show the overlay
         */
        void showOverlay();

        /**
         * @return true if the overlay can be shown
         */
        boolean shouldShowOverlay();

        /**
         * Tells the binge to show the countdown
         */
        void showCountdown();

        /**
         * Tells the binge to hide the overlay
         */
        void hideOverlay();

        /**
         * @return true if there is an upcoming assets to display
         */
        boolean hasCurrentMetaData();

        /**
         * Notifies the binge of time elapsed
         */
        void onTick(int progress, TimeUnit unit);

        /**
         * Tells the binge to start loading the next video
         */
        void start(VideoMetaData metaData, int duration, TimeUnit unit);

        /**
         * Tracks the transition to the upcoming video and clears it
         */
        void stop(boolean hasCompletedAsset);
    }
}
