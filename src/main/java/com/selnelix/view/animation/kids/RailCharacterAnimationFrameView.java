/*
 * Stacks a RailCharacterAnimationImageView with any other children of this layout and moves those
 * children in step with it. The image view reports each frame change through updateListener.
 * showFrame then looks up that phase's motion frames in frameData, and applyFrame positions,
 * rotates and scales every child except the character. setAnimationData has to come before
 * loadAnimations, because loadAnimations shows the first up frame at once.
 */
package com.selnelix.view.animation.kids;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnelix.view.animation.MotionData;
import com.selnelix.view.animation.MotionFrames;

import java.util.List;

public class RailCharacterAnimationFrameView extends FrameLayout {
    protected RailCharacterAnimationImageView characterView;
    /**
     * Indexed by AnimationPhase.ordinal(), so it needs at least four entries, one per phase from
     * up (0) to idle (3).
     */
    protected List<RailCharacterAnimationLoader.RailAnimationData> frameData;

    protected final RailCharacterAnimationImageView.AnimationUpdateAdapter updateListener =
            new RailCharacterAnimationImageView.AnimationUpdateAdapter() {
                @Override
                public void onFrameChanged(RailCharacterAnimationImageView.AnimationPhase phase, int frame, int total) {
                    showFrame(phase, frame);
                }
            };

    public RailCharacterAnimationFrameView(Context context) {
        this(context, null);
    }

    public RailCharacterAnimationFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inner image view is built with the same attributes and style as this layout and added as
     * its first child.
     */
    public RailCharacterAnimationFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        characterView = new RailCharacterAnimationImageView(context, attrs, defStyleAttr);
        characterView.setScaleType(ImageView.ScaleType.CENTER);
        addView(characterView);
    }

    public void setState(int state) {
        characterView.setState(state);
    }

    public void setAnimationData(List<RailCharacterAnimationLoader.RailAnimationData> frameData) {
        this.frameData = frameData;
    }

    public void loadAnimations(
            TypedArray upAnim,
            TypedArray scrollAnim,
            TypedArray downAnim,
            TypedArray idleAnim) {
        characterView.loadAnimations(upAnim, scrollAnim, downAnim, idleAnim);
        // The listener is installed after loadAnimations because setOnAnimationUpdateListener uses
        // the animations that call creates.
        characterView.setOnAnimationUpdateListener(updateListener);

        showFrame(RailCharacterAnimationImageView.AnimationPhase.up, 0);
    }

    private void showFrame(RailCharacterAnimationImageView.AnimationPhase phase, int frame) {
        List<MotionFrames.MotionFrame> frames = frameData.get(phase.ordinal()).frames;
        MotionData.MotionTransform transform = frameData.get(phase.ordinal()).transform;

        // A phase with no frames, or a frame number past the end of the list, is skipped, which
        // leaves the children where they were.
        if (frames != null && frame < frames.size()) {
            applyFrame(frames.get(frame), transform);
        }
    }

    private void applyFrame(MotionFrames.MotionFrame frame, MotionData.MotionTransform baseTransform) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);

            if (child != characterView) {
                // These are integer halves, e.g. a width of 101 gives 50. Subtracting them puts
                // the motion point at the child's centre rather than its top-left corner.
                float halfWidth = child.getWidth()/2;
                float halfHeight = child.getHeight()/2;

                // Scale comes only from the base transform, while rotation and translation add the
                // per-frame values to it. Example: base x 20, frame x 30 and half width 50 give
                // translationX 0.
                child.setScaleX(baseTransform.scaleX);
                child.setScaleY(baseTransform.scaleY);
                child.setRotation(frame.rotation + baseTransform.rotation);
                child.setTranslationX(frame.x + baseTransform.x - halfWidth);
                child.setTranslationY(frame.y + baseTransform.y - halfHeight);
            }
        }
    }

    public void stopAnimation() {
        if (characterView != null) {
            characterView.stopAnimation();
        }
    }

    public void resetAnimation() {
        if (characterView != null) {
            characterView.resetAnimation();
        }
    }

    public void setFocus(boolean hasFocus) {
        characterView.setFocus(hasFocus);
    }

    public void stopAndReset() {
        characterView.stopAndReset();
    }
}
