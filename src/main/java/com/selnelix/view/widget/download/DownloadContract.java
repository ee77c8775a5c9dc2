package com.selnelix.view.widget.download;

import android.os.Parcelable;

import com.airbnb.lottie.LottieComposition;
import com.selnelix.corecomponents.util.cache.LottieAnimation;
import com.selnelix.view.widget.download.icons.DownloadLayerColors;

/**
 * Common, local contract for DownloadView.
 */
public interface DownloadContract {

    /**
     * Receives the current progress as the Lottie float value and the target as an int.
     */
    interface DownloadPresenter {

        /**
         * Updates view to transit from the current state to the new provided value.
         *
         * @param previous the current progress state.
         * @param newValue the new progress state.
         */
        void updateProgress(float previous, int newValue);

        void setMode(int mode);

        void setControlType(int downloadControlType);

        void setScreenType(int downloadScreenType);

        void setStyleResolver(StyleResolver styleResolver);

        void setPreviewState(int previewState, boolean showPreMark);

        /**
         * Wraps the view's super state; restoreState gets it back together with the current
         * animation progress.
         */
        SavedState saveState(Parcelable state);

        void restoreState(SavedState state, float currentProgress);
    }

    interface LottieView {
        /**
         * Set composition and progress to animationView
         *
         * @param composition the composition to be set
         * @param lottieAnimation the lottie animation to be set
         */
        void setComposition(LottieComposition composition, LottieAnimation lottieAnimation);

        /**
         * lottie function that are required in order to animate view.
         */
        void setLottieProgress(float progress);

        /**
         * DownloadProgressView passes these bounds straight to setMinAndMaxProgress of its Lottie
         * view.
         */
        void setProgressRange(float minProgress, float maxProgress);

        /**
         * DownloadProgressView does nothing when the frame range is empty.
         */
        void playAnimation2();

        void applyColorFilter(String filter, int color);

        void setContentDescription(String contentDescription);

        void setViewVisibility(int visibility);

        boolean isViewEnabled();

        void setLooping(boolean looping);

        void stopAnimation();
    }

    /**
     * Color callback to the DownloadView
     */
    interface StyleResolver {

        /**
         * Callback for download layer colors
         * @param drawable the lottie animation
         * @return the desired colors to paint the layers
         */
        DownloadLayerColors resolveStyle(LottieAnimation drawable);
    }

}
