/*
 * FrameLayout that plays download-progress animations in a LottieAnimationView, with a
 * DownloadStatePresenter created in each constructor deciding what to show. App calls through the
 * DownloadView methods mostly forward to the presenter. The presenter drives the view back through
 * the LottieView methods to set compositions, progress ranges, colour filters, looping,
 * descriptions and visibility. lottieView is assigned only in onFinishInflate, so calls that touch
 * it must come after inflation. Saved state is produced and restored by the presenter, and child
 * views are kept out of state saving.
 */
package com.selnelix.view.widget.download;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.selnelix.accessibility.ContentDescriptionSetter;
import com.selnelix.accessibility.MockAwareContentDescriptionSetter;
import com.selnelix.corecomponents.util.cache.LottieAnimation;

import de.sky.online.R;

public class DownloadProgressView extends FrameLayout implements
        DownloadViewContract.DownloadView,
        DownloadContract.LottieView {

    private final DownloadContract.DownloadPresenter presenter;

    private LottieAnimationView lottieView;
    private ContentDescriptionSetter accessibilityHelper;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        View view = layoutInflater.inflate(R.layout.view_download_progress_lottie_animated, this);
        lottieView = view.findViewById(R.id.id_download_progress_lottie_view);
        // Starts without repetition; setLooping switches between this and infinite repeats.
        lottieView.setRepeatCount(0);

        if (isInEditMode()) {
            setPreviewState(3, true);
        }
    }

    public DownloadProgressView(final Context context) {
        this(context, null);
    }

    public DownloadProgressView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Created before applyAttributes runs, because the attribute setters forward to the
        // presenter.
        presenter = new DownloadStatePresenter(context, this);

        applyAttributes(context, attrs);
    }

    public DownloadProgressView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        presenter = new DownloadStatePresenter(context, this);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        // Styleable indices 1 and 2 are read directly and default to 0 when unset. The array is
        // recycled once both values are read.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressView, 0, 0);

        setDownloadControlType(typedArray.getInt(1, 0));
        setDownloadScreenType(typedArray.getInt(2, 0));

        typedArray.recycle();
    }

    private void setDownloadControlType(final int downloadControlType) {
        // Values above 1 are replaced by 0, so 2 becomes 0, while 0 and 1 pass unchanged.
        presenter.setControlType(downloadControlType > 1 ? 0 : downloadControlType);
    }

    public void setDownloadScreenType(final int downloadScreenType) {
        presenter.setScreenType(downloadScreenType);
    }

    @Override
    public void animateTo(int newValue) {
        // Passes the Lottie view's current progress as the starting point, so the transition
        // begins from what is on screen now.
        presenter.updateProgress(lottieView.getProgress(), newValue);
    }

    @Override
    public void setIsEnabled(boolean isEnabled) {
        lottieView.setEnabled(isEnabled);

        // Disabling also hides the view while it keeps its layout space. Enabling does not make it
        // visible again.
        if (!isEnabled) {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setMode(int mode) {
        presenter.setMode(mode);
    }

    @Override
    public void setColorStrategy(DownloadContract.StyleResolver colorStrategy) {
        presenter.setStyleResolver(colorStrategy);
    }

    @Override
    public void setPreviewState(int previewState, boolean showPreMark) {
        presenter.setPreviewState(previewState, showPreMark);
    }

    @Override
    public void setComposition(LottieComposition composition, LottieAnimation lottieAnimation) {
        // Uses a preloaded composition when one is given. Otherwise it loads from the animation's
        // path, so lottieAnimation must then be non-null.
        if (composition != null) {
            timber.log.Timber.d("setting composition");
            lottieView.setComposition(composition);
        } else {
            timber.log.Timber.d("setting animation from file");
            lottieView.setAnimation(lottieAnimation.getPath());
        }
    }

    /**
     * The frame info is ignored, so every frame gets the same solid-colour filter.
     */
    private static ColorFilter createColorFilter(final int color, final LottieFrameInfo<ColorFilter> callback) {
        return new SimpleColorFilter(color);
    }

    @Override
    public void applyColorFilter(final String filter, final int color) {
        // The "**" wildcard matches the named layer at any depth, so every layer with that name is
        // tinted.
        final KeyPath keyPath = new KeyPath("**", filter);
        lottieView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback -> createColorFilter(color, callback));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        return presenter.saveState(superState);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState, which is the presenter's
        // SavedState.
        final SavedState viewState = (SavedState) state;
        super.onRestoreInstanceState(viewState.getSuperState());

        presenter.restoreState(viewState, lottieView.getProgress());
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Freezing only this view keeps child views, including the Lottie view, out of the saved
        // state; the thaw below mirrors this.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    public void setLottieProgress(float progress) {
        timber.log.Timber.d("setLottieProgress %f", progress);
        lottieView.setProgress(progress);
    }

    @Override
    public void setProgressRange(float minProgress, float maxProgress) {
        timber.log.Timber.d("setMinAndMaxProgress min = %f, max = %f", minProgress, maxProgress);
        lottieView.setMinAndMaxProgress(minProgress, maxProgress);
    }

    @Override
    public void playAnimation2() {
        float maxFrame = lottieView.getMaxFrame();
        float minFrame = lottieView.getMinFrame();

        timber.log.Timber.d("playAnimation(): minFrame = %f, maxFrame = %f", minFrame, maxFrame);

        // Playback starts only if the current min and max frames span a non-empty range. An empty
        // range does nothing.
        if (maxFrame > minFrame) {
            lottieView.playAnimation();
        }
    }

    @Override
    public void setContentDescription(String contentDescription) {
        getAccessibilityHelper().setContentDescription(lottieView, contentDescription);
    }

    @Override
    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public boolean isViewEnabled() {
        return isEnabled();
    }

    @Override
    public void setLooping(boolean looping) {
        if(looping) {
            lottieView.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            lottieView.setRepeatCount(0);
        }
    }

    @Override
    public void stopAnimation() {
        // cancelAnimation is called only while running, so stopping an idle view does nothing.
        if(lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
    }

    public void setAccessibilityHelper(ContentDescriptionSetter accessibilityHelper) {
        this.accessibilityHelper = accessibilityHelper;
    }

    private ContentDescriptionSetter getAccessibilityHelper() {
        // Falls back lazily to a MockAwareContentDescriptionSetter built with false when no helper
        // was injected.
        if(accessibilityHelper == null) {
            accessibilityHelper = new MockAwareContentDescriptionSetter(false);
        }
        return accessibilityHelper;
    }
}
