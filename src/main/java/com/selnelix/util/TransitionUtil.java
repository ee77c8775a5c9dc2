package com.selnelix.util;

import android.view.View;

/**
 * Swaps the two containers of a header button: one slides in while the other slides out.
 */
public final class TransitionUtil {

    private TransitionUtil() {
    }

    /**
     * With show the main container slides in and the sub container out; without it the reverse.
     * Both move sideways by the given width (the outgoing container's own width when 0), towards
     * the screen edge that direction names: 1 the left edge, -1 the right one.
     */
    public static void animateToggle(final View main, final View sub, final boolean show, final int direction,
                                     final int duration, final int width) {
        final View incoming = show ? main : sub;
        final View outgoing = show ? sub : main;
        final float distance = -direction * (width != 0 ? width : outgoing.getWidth());

        incoming.setVisibility(View.VISIBLE);
        incoming.setTranslationX(-distance);
        incoming.setAlpha(0f);
        incoming.animate().translationX(0f).alpha(1f).setDuration(duration).start();

        outgoing.animate()
                .translationX(distance)
                .alpha(0f)
                .setDuration(duration)
                .withEndAction(() -> outgoing.setVisibility(View.INVISIBLE))
                .start();
    }
}
