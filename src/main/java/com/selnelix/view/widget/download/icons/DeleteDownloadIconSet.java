/*
 * Picks layer colors for an icon set that also shows a delete state. The default-state animation
 * replaces one of its two base colors with a separate swap color, and only the delete state
 * reverses the layer order.
 */
package com.selnelix.view.widget.download.icons;

import com.selnelix.corecomponents.util.cache.LottieAnimation;

class DeleteDownloadIconSet extends DownloadIconSet {

    private final int swapColor;
    private final boolean reversed;

    DeleteDownloadIconSet(int progressColor, int defaultColor, int idleColor, int swapColor, boolean reversed) {
        super(progressColor, defaultColor, idleColor);
        this.swapColor = swapColor;
        this.reversed = reversed;
    }

    @Override
    public DownloadLayerColors resolveStyle(LottieAnimation animation) {
        int defaultColor;
        int progressColor;

        // For the default-state animation, reversed decides which layer gets swapColor: false
        // gives default=defaultColor and progress=swapColor, true gives default=swapColor and
        // progress=defaultColor.
        if (LottieAnimation.LOTTIE_DOWNLOAD_DEFAULT_STATE_JSON == animation) {
            if (this.reversed) {
                defaultColor = swapColor;
                progressColor = getDefaultColor();
            } else {
                defaultColor = getDefaultColor();
                progressColor = swapColor;
            }
        } else {
            defaultColor = getDefaultColor();
            progressColor = getProgressColor();
        }

        // Only the delete state counts as swapped here, so the default state still reaches the
        // second create call in progress-then-default order, using the colors chosen above.
        if (isSwappedState(animation)) {
            return DownloadLayerColors.create(defaultColor, progressColor, colorFor(animation));
        }

        return DownloadLayerColors.create(progressColor, defaultColor, colorFor(animation));
    }

    @Override
    boolean isSwappedState(LottieAnimation animation) {
        return LottieAnimation.LOTTIE_DOWNLOAD_DELETE_STATE_JSON == animation;
    }
}
