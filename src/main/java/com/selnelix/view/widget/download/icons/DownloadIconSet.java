/*
 * Maps each Lottie download animation to layer colors. The two base colors are passed to
 * DownloadLayerColors.create in an order decided by isSwappedState, and a third color comes from
 * colorFor. Subclasses override isSwappedState or resolveStyle and read the base colors through
 * the package getters.
 */
package com.selnelix.view.widget.download.icons;

import com.selnelix.corecomponents.util.cache.LottieAnimation;
import com.selnelix.view.widget.download.DownloadContract;

/**
 * default resolver
 */
class DownloadIconSet implements DownloadContract.StyleResolver {

    private int progressColor;
    private int idleColor;
    private int defaultColor;

    /**
     * Parameters arrive as progress, default, idle, the order the factory and subclasses use; the
     * fields are assigned by name, so their declaration order does not matter.
     */
    DownloadIconSet(int progressColor, int defaultColor, int idleColor) {
        this.progressColor = progressColor;
        this.idleColor = idleColor;
        this.defaultColor = defaultColor;
    }

    @Override
    public DownloadLayerColors resolveStyle(LottieAnimation animation) {
        if (isSwappedState(animation)) {
            return DownloadLayerColors.create(defaultColor, progressColor, colorFor(animation));
        }

        return DownloadLayerColors.create(progressColor, defaultColor, colorFor(animation));
    }

    boolean isSwappedState(LottieAnimation animation) {
        return LottieAnimation.LOTTIE_DOWNLOAD_DEFAULT_STATE_JSON == animation
                || LottieAnimation.LOTTIE_DOWNLOAD_DELETE_STATE_JSON == animation;
    }

    int getDefaultColor() {
        return defaultColor;
    }

    int getProgressColor() {
        return progressColor;
    }

    /**
     * In-progress, requested and failed animations get the progress color; every other animation,
     * including the default and delete states, gets the idle color. A null animation makes the
     * switch throw a NullPointerException.
     */
    int colorFor(LottieAnimation animation) {
        switch (animation) {
            case LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_LARGE_PDP_JSON:
            case LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_LARGE_PDP_KIDS_JSON:
            case LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_LARGE_MYDL_JSON:
            case LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_SMALL_JSON:
            case LOTTIE_DOWNLOAD_REQUESTED_STATE_JSON:
            case LOTTIE_DOWNLOAD_FAILED_STATE_JSON:
                return progressColor;
            default:
                return idleColor;
        }
    }
}
