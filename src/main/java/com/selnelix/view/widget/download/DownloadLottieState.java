/*
 * Immutable value holding one Lottie animation segment: the animation, start, end and end-of-file
 * percentages, a loop flag and an accessibility description. The constructor rejects a null
 * animation or description. This lets equals, hashCode and toString use them without null checks.
 */
package com.selnelix.view.widget.download;

import com.selnelix.corecomponents.util.cache.LottieAnimation;

final class DownloadLottieState extends DownloadAnimationState {
    private final LottieAnimation lottieAnimation;
    private final float startPercentage;
    private final float endPercentage;
    private final float endOfFile;
    private final boolean loop;
    private final String contentDescription;

    DownloadLottieState(LottieAnimation lottieAnimation, float startPercentage, float endPercentage, float endOfFile, boolean loop, String contentDescription) {
        if (lottieAnimation == null) {
            throw new NullPointerException("Null lottieAnimation");
        }
        this.lottieAnimation = lottieAnimation;
        this.startPercentage = startPercentage;
        this.endPercentage = endPercentage;
        this.endOfFile = endOfFile;
        this.loop = loop;
        if (contentDescription == null) {
            throw new NullPointerException("Null contentDescription");
        }
        this.contentDescription = contentDescription;
    }

    @Override
    public LottieAnimation getLottieAnimation() {
        return lottieAnimation;
    }

    @Override
    public float getStartPercentage() {
        return startPercentage;
    }

    @Override
    public float getEndPercentage() {
        return endPercentage;
    }

    @Override
    public float getEndOfFile() {
        return endOfFile;
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public String getContentDescription() {
        return contentDescription;
    }

    @Override
    public String toString() {
        return "DownloadLottieState{"
                + "lottieAnimation=" + lottieAnimation + ", "
                + "startPercentage=" + startPercentage + ", "
                + "endPercentage=" + endPercentage + ", "
                + "endOfFile=" + endOfFile + ", "
                + "loop=" + loop + ", "
                + "contentDescription=" + contentDescription
                + "}";
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Accepts any DownloadAnimationState and compares through its getters, so another subclass
        // holding equal values compares equal.
        if (object instanceof DownloadAnimationState) {
            DownloadAnimationState that = (DownloadAnimationState) object;
            // Floats are compared by bit pattern, matching hashCode. NaN therefore equals NaN,
            // while 0.0f and -0.0f differ.
            return (this.lottieAnimation.equals(that.getLottieAnimation()))
                    && (Float.floatToIntBits(this.startPercentage) == Float.floatToIntBits(that.getStartPercentage()))
                    && (Float.floatToIntBits(this.endPercentage) == Float.floatToIntBits(that.getEndPercentage()))
                    && (Float.floatToIntBits(this.endOfFile) == Float.floatToIntBits(that.getEndOfFile()))
                    && (this.loop == that.isLoop())
                    && (this.contentDescription.equals(that.getContentDescription()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash. The boolean
        // uses 1231 for true and 1237 for false, as Boolean.hashCode does.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= lottieAnimation.hashCode();
        h$ *= 1000003;
        h$ ^= Float.floatToIntBits(startPercentage);
        h$ *= 1000003;
        h$ ^= Float.floatToIntBits(endPercentage);
        h$ *= 1000003;
        h$ ^= Float.floatToIntBits(endOfFile);
        h$ *= 1000003;
        h$ ^= loop ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= contentDescription.hashCode();
        return h$;
    }
}
