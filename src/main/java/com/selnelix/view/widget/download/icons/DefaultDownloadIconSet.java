/*
 * Gives the default-state animation swapped layer colors, while the delete-state animation keeps
 * the normal progress-then-default order used by other animations.
 */
package com.selnelix.view.widget.download.icons;

import com.selnelix.corecomponents.util.cache.LottieAnimation;

class DefaultDownloadIconSet extends DownloadIconSet {

    DefaultDownloadIconSet(int progressColor, int defaultColor, int idleColor) {
        super(progressColor, defaultColor, idleColor);
    }

    @Override boolean isSwappedState(LottieAnimation animation) {
        return LottieAnimation.LOTTIE_DOWNLOAD_DEFAULT_STATE_JSON == animation;
    }
}
