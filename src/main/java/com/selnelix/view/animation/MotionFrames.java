package com.selnelix.view.animation;

/**
 * The frames of a motion: the keyframes read from its data, and the per-frame poses the loader
 * interpolates between them.
 */
public class MotionFrames {

    /**
     * A pose at frame index. The offsets are rescaled in place to the character's size once
     * loaded.
     */
    public static class MotionKeyframe {
        public final int index;
        public float x;
        public float y;
        public final float rotation;

        public MotionKeyframe(int index, float x, float y, float rotation) {
            this.index = index;
            this.x = x;
            this.y = y;
            this.rotation = rotation;
        }
    }

    /**
     * The pose shown at one frame of the motion.
     */
    public static class MotionFrame {
        public final float x;
        public final float y;
        public final float rotation;

        public MotionFrame(float x, float y, float rotation) {
            this.x = x;
            this.y = y;
            this.rotation = rotation;
        }

        public MotionFrame(MotionKeyframe keyframe) {
            this(keyframe.x, keyframe.y, keyframe.rotation);
        }
    }
}
