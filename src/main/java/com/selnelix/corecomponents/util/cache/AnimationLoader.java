/*
 * Loads a Lottie composition from an asset file once and hands it to callers, caching the result
 * in the composition field. While a load is pending, each callback passed to load is queued in
 * listeners. When the composition arrives it is stored first, then every queued callback receives
 * it and the queue is cleared. Later load calls are answered straight from the cached composition.
 */
package com.selnelix.corecomponents.util.cache;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

import java.util.ArrayList;

public class AnimationLoader {
    public interface OnLoadedListener {
        void onLoaded(LottieComposition composition);
    }

    private final Context context;
    private final LottieAnimation animation;

    private LottieComposition composition;
    private ArrayList<OnLoadedListener> listeners = new ArrayList<>();

    public AnimationLoader(Context context, LottieAnimation lottieAnimation) {
        this.context = context;
        this.animation = lottieAnimation;
    }

    public void preload() {
        if (!hasComposition()) {
            timber.log.Timber.d("Pre-loading animation for %s", getResourceName());
            load(this::setComposition);
        }
    }

    public void load(OnLoadedListener loadedListener) {
        if (hasComposition()) {
            timber.log.Timber.d("loading %s from Cache.", getResourceName());
            loadedListener.onLoaded(composition);
        } else {
            listeners.add(loadedListener);
            timber.log.Timber.d("loading %s from File.", getResourceName());
            LottieComposition.Factory.fromAssetFileName(context, animation.getPath(), createCompositionListener());
        }
    }

    private void notifyListeners() {
        for (OnLoadedListener listener : listeners) {
            listener.onLoaded(composition);
            timber.log.Timber.d("composition %s loaded", getResourceName());
        }
        listeners.clear();
    }

    private OnCompositionLoadedListener createCompositionListener() {
        return this::onCompositionLoaded;
    }

    /**
     * A null result leaves the queued listeners waiting; they are notified by the next successful
     * load started through load or preload.
     */
    private void onCompositionLoaded(LottieComposition loadedComposition) {
        if (loadedComposition != null) {
            // Storing before notifying means a listener that calls load again gets the cached
            // composition at once, instead of adding to the list being iterated.
            setComposition(loadedComposition);
            notifyListeners();
        }
    }

    private boolean hasComposition() {
        return composition != null;
    }

    private String getResourceName() {
        return animation.name();
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
    }
}
