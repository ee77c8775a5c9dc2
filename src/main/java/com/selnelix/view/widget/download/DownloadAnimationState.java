package com.selnelix.view.widget.download;

import com.selnelix.corecomponents.util.cache.LottieAnimation;

/**
 * Describes which segment of a Lottie animation to play and how; both factories return a
 * DownloadLottieState.
 */
public abstract class DownloadAnimationState {

    /**
     * Creates a DownloadAnimationState from provided source values.
     *
     * @param lottieAnimation The lottie animation to be displayed.
     * @param startPercentage The start percentage where the animation segment begins.
     * @param endPercentage The end percentage where the animation segment ends.
     * @param endOfFile The end of file percentage of the animation.
     * @param loop whether the animation should be played in loop
     * @param contentDescription the content description used for accessibility
     *
     * @see DownloadState
     */
    public static DownloadAnimationState create(LottieAnimation lottieAnimation,
                                                float startPercentage,
                                                float endPercentage,
                                                float endOfFile,
                                                boolean loop, String contentDescription) {
        // lottieAnimation and contentDescription must be non-null, otherwise the constructor
        // throws NullPointerException.
        return new DownloadLottieState(lottieAnimation,
                startPercentage,
                endPercentage,
                endOfFile,
                loop,
                contentDescription);
    }

    /**
     * Creates a DownloadAnimationState from provided source values.
     *
     * @param lottieAnimation The lottie animation to be displayed.
     * @param downloadState  The DownloadState giving the start, end and end of file percentages.
     * @param loop whether the animation should be played in loop.
     * @param contentDescription the content description used for accessibility
     *
     * @see DownloadState
     */
    public static DownloadAnimationState create(LottieAnimation lottieAnimation,
                                                DownloadState downloadState,
                                                boolean loop, String contentDescription) {
        // Copies the three values from the enum, e.g. QUEUED_PDP gives start 0.0, end 0.55 and end
        // of file 1.0. downloadState must be non-null.
        return new DownloadLottieState(lottieAnimation,
                downloadState.getStartPercentage(),
                downloadState.getEndPercentage(),
                downloadState.getEndOfFile(),
                loop,
                contentDescription);
    }

    public abstract LottieAnimation getLottieAnimation();
    public abstract float getStartPercentage();
    public abstract float getEndPercentage();
    public abstract float getEndOfFile();
    public abstract boolean isLoop();
    public abstract String getContentDescription();

}
