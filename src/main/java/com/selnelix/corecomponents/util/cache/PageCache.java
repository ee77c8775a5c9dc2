/*
 * Hands out one AnimationLoader per animation and cache strength, creating it on first request and
 * returning the same instance afterwards. Weak and Normal requests use separate maps, so asking
 * for the same animation with both strengths yields two independent loaders that each load the
 * asset themselves. When preload is requested, the returned loader starts loading right away
 * unless it already holds a composition.
 */
package com.selnelix.corecomponents.util.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.WeakHashMap;

public class PageCache {

    public enum CacheStrength {
        Weak, Normal
    }

    /**
     * The garbage collector can drop entries here once their key string is no longer strongly
     * reachable; a later request then builds a fresh, empty loader.
     */
    private WeakHashMap<String, AnimationLoader> weakCache = new WeakHashMap<>();
    private HashMap<String, AnimationLoader> strongCache = new HashMap<>();

    public AnimationLoader get(Context context, LottieAnimation lottieAnimation, CacheStrength strength) {
        return getPreloaded(context, lottieAnimation, strength, false);
    }

    public AnimationLoader getPreloaded(Context context, LottieAnimation lottieAnimation, CacheStrength strength, boolean preload) {
        if (strength == CacheStrength.Weak) {
            return getWeak(context, lottieAnimation, preload);
        } else {
            return getNormal(context, lottieAnimation, preload);
        }
    }

    private AnimationLoader getNormal(Context context, LottieAnimation lottieAnimation, boolean preload) {
        AnimationLoader loader;
        if (!strongCache.keySet().contains(lottieAnimation.name())) {
            loader = newLoader(context, lottieAnimation);
            strongCache.put(lottieAnimation.name(), loader);
        } else {
            loader = strongCache.get(lottieAnimation.name());
        }
        // Runs for both new and cached loaders; preload itself does nothing when a composition is
        // already held.
        preloadIf(preload, loader);
        return loader;
    }

    private AnimationLoader getWeak(Context context, LottieAnimation lottieAnimation, boolean preload) {
        AnimationLoader loader;
        if (!weakCache.keySet().contains(lottieAnimation.name())) {
            loader = newLoader(context, lottieAnimation);
            weakCache.put(lottieAnimation.name(), loader);
        } else {
            loader = weakCache.get(lottieAnimation.name());
        }
        preloadIf(preload, loader);
        return loader;
    }

    private void preloadIf(boolean preload, AnimationLoader loader) {
        if (preload) loader.preload();
    }

    private static AnimationLoader newLoader(Context context, LottieAnimation lottieAnimation) {
        return new AnimationLoader(context, lottieAnimation);
    }
}
