package com.selnelix.view.animation;

import java.util.List;

/**
 * One motion read by MotionParser: the base transform of the moving part, its keyframes and the
 * motion's length in frames.
 */
public class MotionData {

    /**
     * Offsets, rotation and scale of the moving part. The offsets are rescaled in place to the
     * character's size once loaded.
     */
    public static class MotionTransform {
        public float x;
        public float y;
        public float rotation;
        public float scaleX;
        public float scaleY;

        public MotionTransform(float x, float y, float rotation, float scaleX, float scaleY) {
            this.x = x;
            this.y = y;
            this.rotation = rotation;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }

    private final MotionTransform transform;
    private final List<MotionFrames.MotionKeyframe> keyframes;
    private final int duration;

    public MotionData(MotionTransform transform, List<MotionFrames.MotionKeyframe> keyframes, int duration) {
        this.transform = transform;
        this.keyframes = keyframes;
        this.duration = duration;
    }

    public MotionTransform getTransform() {
        return transform;
    }

    public List<MotionFrames.MotionKeyframe> getKeyframes() {
        return keyframes;
    }

    public int getDuration() {
        return duration;
    }
}
