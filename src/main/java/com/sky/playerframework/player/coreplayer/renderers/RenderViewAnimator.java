package com.sky.playerframework.player.coreplayer.renderers;

import android.view.View;

/**
 * Fades the render view in over the given time when the screen mode changes, so the resize does not
 * jump.
 */
public class RenderViewAnimator {

    public static void animate(View renderView, View container, int durationMs) {
        if (renderView != null) {
            renderView.animate().cancel();
            renderView.setAlpha(0f);
            renderView.animate().alpha(1f).setDuration(durationMs).start();
        }
    }
}
