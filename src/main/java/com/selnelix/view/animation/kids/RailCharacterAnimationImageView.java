/*
 * Plays a character as four frame animations (up, scroll, down, idle) and moves between them in
 * response to setState, focus changes, clicks and completion events. Only one CharacterAnimation
 * is current at a time: switchAnimation stops it and posts the start of the next. Up completing
 * leads to scroll, down completing schedules idle when the view is focused, and a focused view
 * repeats idle on a timer. Frame and completion events pass on to updateListener, which
 * showStartFrame calls directly, so it must be set before that runs.
 */
package com.selnelix.view.animation.kids;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RailCharacterAnimationImageView extends AppCompatImageView {
    public enum AnimationPhase {
        // the order here is important, since the order of the animations
        // in the data table mirrors the order here
        up, scroll, down, idle
    }

    /**
     * No-op defaults, so a listener overrides only the callbacks it needs.
     */
    public static abstract class AnimationUpdateAdapter implements CharacterAnimation.AnimationEventListener {
        @Override
        public void onAnimationComplete() {}
        @Override
        public void onFrameChanged(AnimationPhase phase, int frame, int total) {}
        @Override
        public void onAnimationCancel() {}
    };

    public RailCharacterAnimationImageView(Context context) {
        super(context);
    }

    public RailCharacterAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RailCharacterAnimationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts at 0, so setState(0) on a fresh view changes nothing and schedules no down animation.
     */
    private int state = 0;
    private boolean focused = false;

    private CharacterAnimation upAnimation;
    private CharacterAnimation scrollAnimation;
    private CharacterAnimation downAnimation;
    /**
     * Holds the transition that playTransition takes from the down animation; null until then.
     */
    private CharacterAnimation transitionAnimation;
    private CharacterAnimation idleAnimation;
    /**
     * The animation switchAnimation chose last; null after stopAnimation.
     */
    private CharacterAnimation currentAnimation;

    private AnimationUpdateAdapter updateListener;
    private AnimationUpdateAdapter upListener;
    private AnimationUpdateAdapter downListener;

    private Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            playIdleAnimation();

            // Example: an idle duration of 2000 makes the next idle fire 10000 ms later. Removing
            // pending copies first keeps a single idle loop queued.
            if (focused) {
                int delay = idleAnimation.getDuration() + 8000;
                removeCallbacks(this);
                postDelayed(this, delay);
            }
        }
    };

    private Runnable downRunnable = new Runnable() {
        @Override
        public void run() {
            playDownAnimation();
        }
    };

    /**
     * Any pending idle is cancelled first. Gaining focus schedules the first idle after half the
     * repeat delay, e.g. (2000 + 8000) / 2 = 5000 ms. That reads idleAnimation, so loadAnimations
     * must have run when hasFocus is true.
     */
    public void setFocus(boolean hasFocus) {
        removeCallbacks(idleRunnable);
        if (hasFocus) {
            int delay = idleAnimation.getDuration() + 8000;
            postDelayed(idleRunnable, delay / 2);
        }

        focused = hasFocus;
    }

    /**
     * Leaves focused as it is, so a later resetAnimation can re-arm the idle timer.
     */
    public void stopAnimation() {
        if (currentAnimation != null) {
            currentAnimation.stop();
            currentAnimation = null;
        }

        removeCallbacks(downRunnable);
        removeCallbacks(idleRunnable);
    }

    /**
     * Reports a one-frame up phase at frame 0, so the frame view repositions its children to match
     * the first image.
     */
    public void showStartFrame() {
        setImageResource(upAnimation.getFrameResource(0));
        updateListener.onFrameChanged(AnimationPhase.up, 0, 1);
    }

    /**
     * Calling setFocus with the current value re-arms the idle timer when the view is focused.
     */
    public void resetAnimation() {
        showStartFrame();
        setFocus(focused);
    }

    /**
     * Unlike resetAnimation, this clears focus, so no idle is scheduled afterwards.
     */
    public void stopAndReset() {
        stopAnimation();
        showStartFrame();
        focused = false;
    }

    public void loadAnimations(TypedArray upAnim, TypedArray scrollAnim, TypedArray downAnim, TypedArray idleAnim) {
        upAnimation = new CharacterAnimation(this, AnimationPhase.up, true, upAnim);
        scrollAnimation = new CharacterAnimation(this, AnimationPhase.scroll, false, scrollAnim);
        downAnimation = new CharacterAnimation(this, AnimationPhase.down, true, downAnim);
        idleAnimation = new CharacterAnimation(this, AnimationPhase.idle, true, idleAnim);

        // Up completing moves straight on to scroll; frames and completion still reach
        // updateListener through forwarding.
        upListener = forwarding(new Runnable() {
            @Override
            public void run() {
                playScrollAnimation();
            }
        });
        upAnimation.setEventListener(upListener);

        // Down completing schedules idle 8000 ms later, but only if the view is still focused at
        // that moment.
        downListener = forwarding(new Runnable() {
            @Override
            public void run() {
                if (focused) {
                    postDelayed(idleRunnable, 8000);
                }
            }
        });
        downAnimation.setEventListener(downListener);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap clears any view animation and plays idle from the start.
                clearAnimation();
                switchAnimation(idleAnimation);
            }
        });

        // Shows the first up frame right away, so the view has an image before anything plays.
        setImageResource(upAnimation.getFrameResource(0));
    }

    /**
     * Only a change of state acts, and every change cancels a pending idle. State 0 schedules down
     * after 250 ms. State 1 marks the view focused and cancels a pending down; unless it comes
     * from state 2, it then turns a running down into a transition, or starts up when none of up,
     * scroll or transition is current. Other values are only stored.
     */
    public void setState(int state) {
        if (state != this.state) {
            removeCallbacks(idleRunnable);

            switch (state) {
                case 0:
                    postDelayed(downRunnable, 250);
                    break;
                case 1:
                    focused = true;
                    removeCallbacks(downRunnable);

                    CharacterAnimation animation = this.currentAnimation;
                    if(this.state != 2) {
                        if (isDownAnimating()) {
                            playTransition();
                        } else if (animation == null || animation != upAnimation &&
                                                        animation != scrollAnimation &&
                                                        animation != transitionAnimation) {
                            playUpAnimation();
                        }
                    }
                    break;
            }

            this.state = state;
        }
    }

    private boolean isDownAnimating() {
        return currentAnimation == downAnimation && !downAnimation.isFinished();
    }

    private void playUpAnimation() {
        removeCallbacks(downRunnable);

        switchAnimation(upAnimation);
    }

    private void playDownAnimation() {
        switchAnimation(downAnimation);
    }

    private void playTransition() {
        removeCallbacks(idleRunnable);

        // With no transitions available, the character goes straight to scroll.
        if (downAnimation.getTransitionCount() == 0) {
            playScrollAnimation();
        }
        else {
            transitionAnimation = downAnimation.getTransition();
            transitionAnimation.setEventListener(updateListener);
            switchAnimation(transitionAnimation);

            // switchAnimation only starts the transition on the next posted pass, so this
            // listener, set after that call, is the one in place when the transition runs; on
            // completion it moves to scroll.
            transitionAnimation.setEventListener(new AnimationUpdateAdapter() {
                @Override
                public void onFrameChanged(AnimationPhase phase, int frame, int total) {
                    if (updateListener != null) {
                        updateListener.onFrameChanged(phase, frame, total);
                    }
                }

                @Override
                public void onAnimationComplete() {
                    playScrollAnimation();
                }
            });
        }
    }

    private void playScrollAnimation() {
        switchAnimation(scrollAnimation);
    }

    private void playIdleAnimation() {
        switchAnimation(idleAnimation);
    }

    /**
     * currentAnimation changes at once but the start is posted. The guard drops starts that were
     * overtaken: switching to up and then to scroll in the same pass starts only scroll.
     */
    private void switchAnimation(final CharacterAnimation animation) {
        if (currentAnimation != null) {
            currentAnimation.stop();
        }
        currentAnimation = animation;

        post(new Runnable() {
            @Override
            public void run() {
                if (currentAnimation != animation) {
                    return;
                }
                animation.reset();
                animation.start();
            }
        });
    }

    /**
     * This must be called after loadAnimations. It sets the listener on scroll and idle; up and
     * down keep the listeners set there, which also pass their events on to it.
     */
    public void setOnAnimationUpdateListener(AnimationUpdateAdapter listener) {
        updateListener = listener;
        upAnimation.setEventListener(upListener);
        scrollAnimation.setEventListener(updateListener);
        downAnimation.setEventListener(downListener);
        idleAnimation.setEventListener(updateListener);
    }

    /**
     * Wraps a completion step so that up and down still pass frame, completion and cancel events
     * to updateListener, which may be null until setOnAnimationUpdateListener runs. The listener
     * hears completion before the step runs.
     */
    private AnimationUpdateAdapter forwarding(final Runnable onComplete) {
        return new AnimationUpdateAdapter() {
            @Override
            public void onAnimationComplete() {
                if (updateListener != null) {
                    updateListener.onAnimationComplete();
                }
                onComplete.run();
            }

            @Override
            public void onFrameChanged(AnimationPhase phase, int frame, int total) {
                if (updateListener != null) {
                    updateListener.onFrameChanged(phase, frame, total);
                }
            }

            @Override
            public void onAnimationCancel() {
                if (updateListener != null) {
                    updateListener.onAnimationCancel();
                }
            }
        };
    }
}
