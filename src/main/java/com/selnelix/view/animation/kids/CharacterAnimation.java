package com.selnelix.view.animation.kids;

import android.content.res.TypedArray;
import android.widget.ImageView;

/**
 * Plays one phase of a rail character: its drawable frames shown one after another on the image
 * view, at the 24 frames a second of the motion data. A one-shot animation stops on its last frame
 * and reports completion; the others loop until stopped.
 */
public class CharacterAnimation implements Runnable {

    public interface AnimationEventListener {
        void onAnimationComplete();

        void onFrameChanged(RailCharacterAnimationImageView.AnimationPhase phase, int frame, int total);

        void onAnimationCancel();
    }

    static final int FRAME_DURATION_MS = 1000 / 24;

    private final ImageView view;
    private final RailCharacterAnimationImageView.AnimationPhase phase;
    private final boolean oneShot;
    /** Drawable resource of each frame, in play order. */
    private final int[] frames;
    /** Frame of the phase that each played frame stands for, as the motion data numbers them. */
    private final int[] phaseFrames;
    private final int phaseFrameCount;

    private AnimationEventListener eventListener;
    private int currentFrame = 0;
    private boolean running = false;
    private boolean finished = false;

    public CharacterAnimation(ImageView view, RailCharacterAnimationImageView.AnimationPhase phase, boolean oneShot, TypedArray frameArray) {
        this(view, phase, oneShot, readFrames(frameArray), null, frameArray.length());
    }

    private CharacterAnimation(ImageView view, RailCharacterAnimationImageView.AnimationPhase phase, boolean oneShot,
                               int[] frames, int[] phaseFrames, int phaseFrameCount) {
        this.view = view;
        this.phase = phase;
        this.oneShot = oneShot;
        this.frames = frames;
        if (phaseFrames == null) {
            phaseFrames = new int[frames.length];
            for (int i = 0; i < frames.length; i++) {
                phaseFrames[i] = i;
            }
        }
        this.phaseFrames = phaseFrames;
        this.phaseFrameCount = phaseFrameCount;
    }

    private static int[] readFrames(TypedArray frameArray) {
        int[] frames = new int[frameArray.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = frameArray.getResourceId(i, 0);
        }
        return frames;
    }

    public void setEventListener(AnimationEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Play time of one pass, in milliseconds. */
    public int getDuration() {
        return frames.length * FRAME_DURATION_MS;
    }

    public int getFrameResource(int frame) {
        return frames[frame];
    }

    public boolean isFinished() {
        return finished;
    }

    public void reset() {
        view.removeCallbacks(this);
        running = false;
        finished = false;
        currentFrame = 0;
    }

    public void start() {
        if (frames.length == 0) {
            finish();
            return;
        }
        running = true;
        finished = false;
        showFrame();
    }

    /** Stops a running animation where it is and reports the cancel. */
    public void stop() {
        view.removeCallbacks(this);
        if (running) {
            running = false;
            if (eventListener != null) {
                eventListener.onAnimationCancel();
            }
        }
    }

    /** The frames played before the current one: the way back to the phase's first pose. */
    public int getTransitionCount() {
        return currentFrame;
    }

    /**
     * A one-shot animation that plays the frames shown so far backwards, from the current pose
     * back to the first one.
     */
    public CharacterAnimation getTransition() {
        int count = getTransitionCount();
        int[] transitionFrames = new int[count];
        int[] transitionPhaseFrames = new int[count];
        for (int i = 0; i < count; i++) {
            transitionFrames[i] = frames[currentFrame - 1 - i];
            transitionPhaseFrames[i] = phaseFrames[currentFrame - 1 - i];
        }
        return new CharacterAnimation(view, phase, true, transitionFrames, transitionPhaseFrames, phaseFrameCount);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        if (currentFrame + 1 < frames.length) {
            currentFrame++;
            showFrame();
        } else if (!oneShot) {
            currentFrame = 0;
            showFrame();
        } else {
            finish();
        }
    }

    private void showFrame() {
        view.setImageResource(frames[currentFrame]);
        if (eventListener != null) {
            eventListener.onFrameChanged(phase, phaseFrames[currentFrame], phaseFrameCount);
        }
        view.postDelayed(this, FRAME_DURATION_MS);
    }

    private void finish() {
        running = false;
        finished = true;
        if (eventListener != null) {
            eventListener.onAnimationComplete();
        }
    }
}
