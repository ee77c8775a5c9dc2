package com.selnelix.libs.adapter.animation;

import android.view.animation.Interpolator;

public class WaveInterpolator implements Interpolator {

    private static final float factor = 0.92f;

    // Easing curve that ends slightly past 1 and settles back
    @Override
    public float getInterpolation(final float t) {
        // f(0) ≈ 0.025 and f(1) ≈ 0.999, so motion begins slightly past the start rather than at
        // 0.
        float shifted = 1.1856548f * t - 1f;
        return (float) ((Math.sin(t) * 1.1856548f - factor) * shifted * (shifted * 4f + 3f) + 1 - 0.055f);
    }

}
