/*
 * Drives a Lottie download button by turning integer state codes, download percentages and a mode
 * flag into animation segments played on a DownloadContract.LottieView. setPreviewState picks a
 * DownloadAnimationState for the code and loads its composition through PageCacheHolder; only in
 * the load callback does it seek, set the play range, set looping and set the content description.
 * updateProgress then moves within the downloading segment while state 3 is current. Positions are
 * kept in the units of each DownloadState's end-of-file value and divided by it before reaching
 * the view. setScreenType and setControlType choose which asset variant is used, and a style
 * resolver recolours layers after every load.
 */
package com.selnelix.view.widget.download;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import com.selnelix.corecomponents.util.cache.LottieAnimation;
import com.selnelix.corecomponents.util.cache.PageCache;
import com.selnelix.corecomponents.util.cache.PageCacheHolder;
import com.selnelix.view.widget.download.icons.DownloadLayerColors;
import timber.log.Timber;

public class DownloadStatePresenter implements DownloadContract.DownloadPresenter {
    private Context context;
    private DownloadContract.LottieView view;
    /**
     * Layout code from setControlType; 1 selects the compact assets and segments and hides the
     * view in the default state.
     */
    private int layoutType;
    /**
     * State codes as passed to setPreviewState; 3 is downloading and 5 and 6 both map to failed.
     * previousState is overwritten with the old currentState on each call.
     */
    private int currentState;
    private int previousState;
    /**
     * Last percentage accepted by updateProgress; interpolate treats it as 0 to 100. It stays 0
     * until a positive percentage arrives while downloading.
     */
    private int progress;
    /**
     * Mode 1 is delete mode. lastTargetState holds the value before the latest setMode, so
     * hasTargetChanged is true only right after the mode changes.
     */
    private int targetState = 0;
    private int lastTargetState = 0;
    /**
     * Screen type from setScreenType; 1 picks the _MYDL assets and segments, 2 the _PDP_KIDS
     * assets with PDP segments.
     */
    private int downloadSource;
    /**
     * Last non-null resolver; loadAnimation reapplies it after each composition is set.
     */
    private DownloadContract.StyleResolver resolver;
    /**
     * Asset of the composition most recently set on the view; null until the first load finishes,
     * which keeps applyLayerColors from running.
     */
    private LottieAnimation animationAsset;

    DownloadStatePresenter(Context context, DownloadContract.LottieView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void setControlType(int type) {
        layoutType = type;
    }

    @Override
    public void updateProgress(float progress, int percentage) {
        // Any exception from the view calls is logged here and not passed on.
        try {
            // state 3 is downloading
            if (percentage > 0 && progress >= 0 && currentState == 3) {
                // The percentage is stored even in delete mode, so a later switch back to
                // downloading can start downloadingState at this point.
                this.progress = percentage;
                // target 1 is delete mode
                if (targetState == 1) {
                    return;
                }
                updateDownloadingProgress(progress, percentage);
                view.playAnimation2();
                Timber.d("updateProgress -> currentProgress, %s", progress);
                Timber.d("updateProgress -> percentage, %s", percentage);
            }
        } catch (Exception e) {
            Timber.e(e, "Exception while updating the progress %d (%d) percentage %d - progress %f", currentState, previousState, percentage, progress);
        }
    }

    @Override
    public void setMode(int targetState) {
        // Shifting the old value lets animateDeleteMode play the delete animation once per mode
        // change instead of on every state update.
        lastTargetState = this.targetState;
        this.targetState = targetState;
    }

    @Override
    public synchronized void setPreviewState(int state, boolean renderImmediately) {
        Timber.d("setProgressState, state -> %s", state);
        try {
            previousState = currentState;
            currentState = state;
            // Visibility is set before the animation is chosen because resolveStateModel's default
            // case may override it.
            view.setViewVisibility(view.isViewEnabled() ? View.VISIBLE : View.INVISIBLE);
            // In delete mode the new state is still recorded but not animated, so leaving delete
            // mode and setting a state again shows it.
            if (targetState == 1) {
                animateDeleteMode();
            } else {
                animateToState(state, renderImmediately);
            }
        } catch (Exception e) {
            Timber.e(e, "Exception while setting the new state %d (%d) %b", currentState, previousState, renderImmediately);
        }
    }

    private void animateToState(int state, boolean renderImmediately) {
        DownloadAnimationState animationState = resolveStateModel(state);

        // The lambda reads previousState and currentState when the load finishes, not when this
        // method is called, so a newer setPreviewState in between decides the branch.
        loadAnimation(animationState, () -> {
            // Re-applying the same state, or restoring, jumps straight to the end position without
            // playing, looping or restarting the animation.
            if (renderImmediately || (!hasStateChanged())) {
                setAnimationProgress(animationState.getEndPercentage(), animationState.getEndOfFile());
            } else {
                view.stopAnimation();

                // Seek to the segment start first so playback begins there rather than wherever
                // the previous animation stopped.
                setAnimationProgress(animationState.getStartPercentage(), animationState.getEndOfFile());
                if (3 != state || hasNoProgress() || previousState != currentState) {
                    setProgressRange(animationState.getStartPercentage(), animationState.getEndPercentage(), animationState.getEndOfFile());
                }

                view.playAnimation2();

                view.setLooping(animationState.isLoop());
            }
            view.setContentDescription(animationState.getContentDescription());
        });
    }

    private boolean hasNoProgress() {
        return progress <= 0;
    }

    private void animateDeleteMode() {
        // Repeated setPreviewState calls in delete mode do nothing after the first, because the
        // mode has not changed since setMode.
        if (hasTargetChanged()) {
            DownloadAnimationState animationState = deleteState();
            loadAnimation(animationState, () -> applyStateImmediately(animationState));
        }
    }

    /**
     * Despite the name, the segment is played from its start to its end; it stops, seeks to start,
     * limits the range, then plays.
     */
    private void applyStateImmediately(DownloadAnimationState animationState) {
        view.stopAnimation();

        setAnimationProgress(animationState.getStartPercentage(), animationState.getEndOfFile());
        setProgressRange(animationState.getStartPercentage(), animationState.getEndPercentage(), animationState.getEndOfFile());
        view.playAnimation2();

        view.setLooping(animationState.isLoop());

        view.setContentDescription(animationState.getContentDescription());
    }

    private boolean hasStateChanged() {
        return previousState != currentState;
    }

    private boolean hasTargetChanged() {
        return lastTargetState != targetState;
    }

    private void updateDownloadingProgress(float currentProgress, int percentage) {
        // Variant choice matches downloadingState: source 1 gives MYDL, source 2 gives PDP
        // whatever the layout, layout 1 gives COMPACT, anything else PDP.
        if (downloadSource == 1) {
            applyProgressRange(currentProgress, percentage, DownloadState.DOWNLOADING_MYDL);
        } else if (layoutType == 1 && downloadSource != 2) {
            applyProgressRange(currentProgress, percentage, DownloadState.DOWNLOADING_COMPACT);
        } else {
            applyProgressRange(currentProgress, percentage, DownloadState.DOWNLOADING_PDP);
        }
    }

    /**
     * currentProgress is scaled by endOfFile into segment units and compared with the segment.
     * Example: start 10, end 110, end of file 200, currentProgress 0.25 gives 50, inside, so with
     * percentage 60 the range is 50/200 = 0.25 to 70/200 = 0.35. With currentProgress 0.9 (180,
     * outside) it seeks to 0.05 and plays 0.05 to 0.35.
     */
    private void applyProgressRange(float currentProgress, int percentage, DownloadState downloadState) {
        float startPercentage = downloadState.getStartPercentage();
        float endPercentage = downloadState.getEndPercentage();
        float endOfFile = downloadState.getEndOfFile();
        float scaledCurrentProgress = scale(currentProgress, endOfFile);
        if (scaledCurrentProgress > endPercentage || scaledCurrentProgress < startPercentage) {
            setAnimationProgress(startPercentage, endOfFile);
            setProgressRange(startPercentage, interpolate(percentage, startPercentage, endPercentage), endOfFile);
        } else {
            setProgressRange(scaledCurrentProgress, interpolate(percentage, startPercentage, endPercentage), endOfFile);
        }
    }

    /**
     * Unknown codes, including the initial 0, fall to the default state.
     */
    private DownloadAnimationState resolveStateModel(int state) {
        DownloadAnimationState animationState;

        switch (state) {
            case 1:
                animationState = requestedState();
                break;
            case 2:
                animationState = queuedState();
                break;
            case 3:
                animationState = downloadingState();
                break;
            case 4:
                animationState = completedState();
                break;
            case 5:
                animationState = failedState();
                break;
            case 6:
                animationState = failedState();
                break;
            case 7:
                animationState = pausedState();
                break;
            default:
                animationState = defaultState();
                // The compact layout hides the default icon entirely; other layouts show it only
                // when the view is enabled.
                if (layoutType == 1) {
                    view.setViewVisibility(View.INVISIBLE);
                } else {
                    view.setViewVisibility(view.isViewEnabled() ? View.VISIBLE : View.INVISIBLE);
                }
                break;
        }

        return animationState;
    }

    private DownloadAnimationState deleteState() {
        return DownloadAnimationState.create(
                LottieAnimation.LOTTIE_DOWNLOAD_DELETE_STATE_JSON,
                DownloadState.DELETE,
                false,
                "delete mode"
        );
    }

    private DownloadAnimationState defaultState() {
        return DownloadAnimationState.create(
                LottieAnimation.LOTTIE_DOWNLOAD_DEFAULT_STATE_JSON,
                DownloadState.DEFAULT,
                false,
                "default"
        );
    }

    /**
     * The only state built with looping on, so the requested animation repeats until another state
     * is set.
     */
    private DownloadAnimationState requestedState() {
        return DownloadAnimationState.create(
                LottieAnimation.LOTTIE_DOWNLOAD_REQUESTED_STATE_JSON,
                DownloadState.DOWNLOAD_REQUESTED,
                true,
                "download requested"
        );
    }

    private DownloadAnimationState pausedState() {
        return DownloadAnimationState.create(
                LottieAnimation.LOTTIE_DOWNLOAD_PAUSED_STATE_JSON,
                DownloadState.PAUSED,
                false,
                "paused"
        );
    }

    private DownloadAnimationState failedState() {
        return DownloadAnimationState.create(
                LottieAnimation.LOTTIE_DOWNLOAD_FAILED_STATE_JSON,
                DownloadState.FAILED,
                false,
                "failed"
        );
    }

    private DownloadAnimationState completedState() {
        return DownloadAnimationState.create(
                LottieAnimation.LOTTIE_DOWNLOAD_COMPLETED_STATE_JSON,
                DownloadState.COMPLETED,
                false,
                "completed"
        );
    }

    /**
     * The compact queued state uses the small in-progress asset with the QUEUED_COMPACT segment;
     * both non-compact PDP cases use the QUEUED_PDP segment with different assets.
     */
    private DownloadAnimationState queuedState() {
        if (downloadSource == 1) {
            return DownloadAnimationState.create(
                    LottieAnimation.LOTTIE_DOWNLOAD_QUEUED_STATE_JSON_MY_DL,
                    DownloadState.QUEUED_MYDL,
                    false,
                    "queued"
            );
        } else if (downloadSource == 2) {
            return DownloadAnimationState.create(
                    LottieAnimation.LOTTIE_DOWNLOAD_QUEUED_STATE_JSON_PDP_KIDS,
                    DownloadState.QUEUED_PDP,
                    false,
                    "queued"
            );
        } else if (layoutType == 1) {
            return DownloadAnimationState.create(
                    LottieAnimation.LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_SMALL_JSON,
                    DownloadState.QUEUED_COMPACT,
                    false,
                    "queued"
            );
        } else {
            return DownloadAnimationState.create(
                    LottieAnimation.LOTTIE_DOWNLOAD_QUEUED_STATE_JSON_PDP,
                    DownloadState.QUEUED_PDP,
                    false,
                    "queued"
            );
        }
    }

    private DownloadAnimationState downloadingState() {
        // With progress, start and end are the same interpolated position, so the state shows a
        // still frame at the reported percentage; e.g. progress 50 on a 20 to 120 segment gives 70
        // for both. updateProgress then plays onward from there.
        boolean hasProgress = progress > 0;
        if (downloadSource == 1) {
            return DownloadAnimationState.create(
                    LottieAnimation.LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_LARGE_MYDL_JSON,
                    hasProgress ? interpolate(progress, DownloadState.DOWNLOADING_MYDL.getStartPercentage(), DownloadState.DOWNLOADING_MYDL.getEndPercentage()) : DownloadState.DOWNLOADING_MYDL.getStartPercentage(),
                    hasProgress ? interpolate(progress, DownloadState.DOWNLOADING_MYDL.getStartPercentage(), DownloadState.DOWNLOADING_MYDL.getEndPercentage()) : DownloadState.DOWNLOADING_MYDL.getStartPercentage(),
                    DownloadState.DOWNLOADING_MYDL.getEndOfFile(),
                    false,
                    "downloading"
            );
        } else if (downloadSource == 2) {
            return DownloadAnimationState.create(
                    LottieAnimation.LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_LARGE_PDP_KIDS_JSON,
                    hasProgress ? interpolate(progress, DownloadState.DOWNLOADING_PDP.getStartPercentage(), DownloadState.DOWNLOADING_PDP.getEndPercentage()) : DownloadState.DOWNLOADING_PDP.getStartPercentage(),
                    hasProgress ? interpolate(progress, DownloadState.DOWNLOADING_PDP.getStartPercentage(), DownloadState.DOWNLOADING_PDP.getEndPercentage()) : DownloadState.DOWNLOADING_PDP.getStartPercentage(),
                    DownloadState.DOWNLOADING_PDP.getEndOfFile(),
                    false,
                    "downloading"
            );
        } else if (layoutType == 1) {
            return DownloadAnimationState.create(
                    LottieAnimation.LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_SMALL_JSON,
                    hasProgress ? interpolate(progress, DownloadState.DOWNLOADING_COMPACT.getStartPercentage(), DownloadState.DOWNLOADING_COMPACT.getEndPercentage()) : DownloadState.DOWNLOADING_COMPACT.getStartPercentage(),
                    hasProgress ? interpolate(progress, DownloadState.DOWNLOADING_COMPACT.getStartPercentage(), DownloadState.DOWNLOADING_COMPACT.getEndPercentage()) : DownloadState.DOWNLOADING_COMPACT.getStartPercentage(),
                    DownloadState.DOWNLOADING_COMPACT.getEndOfFile(),
                    false,
                    "downloading"
            );
        } else {
            return DownloadAnimationState.create(
                    LottieAnimation.LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_LARGE_PDP_JSON,
                    hasProgress ? interpolate(progress, DownloadState.DOWNLOADING_PDP.getStartPercentage(), DownloadState.DOWNLOADING_PDP.getEndPercentage()) : DownloadState.DOWNLOADING_PDP.getStartPercentage(),
                    hasProgress ? interpolate(progress, DownloadState.DOWNLOADING_PDP.getStartPercentage(), DownloadState.DOWNLOADING_PDP.getEndPercentage()) : DownloadState.DOWNLOADING_PDP.getStartPercentage(),
                    DownloadState.DOWNLOADING_PDP.getEndOfFile(),
                    false,
                    "downloading"
            );
        }
    }

    @Override
    public SavedState saveState(Parcelable superState) {
        // Only state codes, layout and progress are saved; mode, screen type and resolver are not
        // part of the saved state.
        SavedState savedState = new SavedState(superState);
        savedState.currentState = currentState;
        savedState.previousState = previousState;
        savedState.layoutType = layoutType;
        savedState.progress = progress;
        return savedState;
    }

    @Override
    public void restoreState(SavedState savedState, float currentProgress) {
        currentState = savedState.currentState;
        previousState = savedState.previousState;
        layoutType = savedState.layoutType;
        progress = savedState.progress;

        // setPreviewState copies currentState into previousState, so both end up as the saved
        // current state; renderImmediately jumps to the end position.
        setPreviewState(currentState, true);
        // Only acts when the restored state is 3 and the saved percentage is positive;
        // currentProgress is scaled by the segment's end-of-file value like any other progress.
        updateProgress(currentProgress, progress);
    }

    @Override
    public void setScreenType(int type) {
        downloadSource = type;
    }

    private void loadAnimation(DownloadAnimationState animationState, final OnAnimationLoadedListener onAnimationLoadedListener) {
        // The listener runs after the composition is set and colours are reapplied, so the seeks
        // and ranges it sets apply to the new composition.
        PageCacheHolder.getInstance().get(context, animationState.getLottieAnimation(), PageCache.CacheStrength.Normal)
                .load(composition -> {
                    animationAsset = animationState.getLottieAnimation();
                    view.setComposition(composition, animationState.getLottieAnimation());
                    // Reapplies the stored resolver's colours to the newly set composition;
                    // nothing happens while no resolver has been set.
                    setStyleResolver(resolver);
                    onAnimationLoadedListener.onAnimationLoaded();
                });
    }

    @Override
    public void setStyleResolver(DownloadContract.StyleResolver resolver) {
        // A null resolver is ignored and the earlier one stays in use.
        if (resolver == null) {
           return;
        }

        this.resolver = resolver;
        // Colours apply now if a composition is loaded, otherwise on the next load.
        applyLayerColors(resolver);
    }

    private void applyLayerColors(DownloadContract.StyleResolver resolver) {
        if (animationAsset != null && LottieAnimation.ColourRole.values().length > 0) {
            for (LottieAnimation.ColourRole layer : LottieAnimation.ColourRole.values()) {
                applyLayer(resolver, layer, animationAsset);
            }
        }
    }

    private void applyLayer(DownloadContract.StyleResolver resolver, LottieAnimation.ColourRole layer, LottieAnimation animationInUse) {
        // resolveStyle is called once for each colour role, always for the animation currently in
        // use.
        DownloadLayerColors downloadLayerColors = resolver.resolveStyle(animationInUse);

        switch (layer) {
            case ICON:
                setLayerColor(LottieAnimation.ColourRole.ICON, downloadLayerColors.getIconColor());
                break;
            case BACKGROUND:
                setLayerColor(LottieAnimation.ColourRole.BACKGROUND, downloadLayerColors.getBackgroundColor());
                break;
            case OUTLINE:
                setLayerColor(LottieAnimation.ColourRole.OUTLINE, downloadLayerColors.getOutlineColor());
                break;
            default: Timber.d("Should not come here, layer = %s", layer);
        }
    }

    private void setLayerColor(LottieAnimation.ColourRole layer, int colorRes) {
        // The view matches layers by the role's colour name.
        view.applyColorFilter(layer.getColourName(), colorRes);
    }

    private void setProgressRange(float startPercentage, float endPercentage, float endOfFile) {
        // Both ends are divided by endOfFile because the view takes progress as a fraction of the
        // whole animation.
        view.setProgressRange(normalize(startPercentage, endOfFile), normalize(endPercentage, endOfFile));
    }

    private void setAnimationProgress(float percentage, float endOfFile) {
        view.setLottieProgress(normalize(percentage, endOfFile));
    }

    private float normalize(float value, float end) {
        // end must be non-zero; float division by zero gives Infinity or NaN instead of throwing.
        // Example: 50 over 200 gives 0.25.
        return value/end;
    }

    private float scale(float value, float end) {
        // Inverse of normalize: 0.25 with end 200 gives 50.
        return value * end;
    }

    float interpolate(int percentage, float start, float end) {
        // Linear position in the segment; percentage 40, start 10, end 60 gives 10 + 0.4 * 50 =
        // 30. Values are not clamped, so over 100 goes past end.
        return start + ((percentage / 100.f) * (end - start));
    }

    /**
     * Called by loadAnimation once the cached composition has been set on the view.
     */
    public interface OnAnimationLoadedListener {
        void onAnimationLoaded();
    }
}
