/*
 * Holds four buffer integers in an immutable object that can only be made through the nested
 * Builder. Builder setters store values without any checks. build() runs validate() first and only
 * then copies the fields into a new BufferConfig, so a rejected combination never yields an
 * instance. Fields left unset stay 0, and all zeros pass validation.
 */
package com.sky.playerframework.player.coreplayer.common.player;

import com.sky.playerframework.player.coreplayer.common.exceptions.PlayerInvalidParametersException;

public class BufferConfig implements com.sky.playerframework.player.coreplayer.api.player.PlaybackListener {

    private final int bufferMinimum;
    private final int bufferStart;
    private final int bufferEnd;
    private final int bufferPercent;

    /**
     * Copies the builder's values once, so later setter calls on the same Builder do not change an
     * instance already built.
     */
    private BufferConfig(Builder builder) {
        bufferMinimum = builder.minimumBuffer;
        bufferStart = builder.bufferStart;
        bufferEnd = builder.bufferEnd;
        bufferPercent = builder.bufferPercent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int minimumBuffer;
        private int bufferStart;
        private int bufferEnd;
        private int bufferPercent;

        /**
         * The constructor is private, so BufferConfig.builder() is the only way to obtain a
         * Builder.
         */
        private Builder() {
        }

        public Builder setMinimumBuffer(int minimumBuffer) {
            this.minimumBuffer = minimumBuffer;
            return this;
        }

        public Builder setBufferStart(int bufferStart) {
            this.bufferStart = bufferStart;
            return this;
        }

        public Builder setBufferEnd(int bufferEnd) {
            this.bufferEnd = bufferEnd;
            return this;
        }

        public Builder setBufferPercent(int bufferPercent) {
            this.bufferPercent = bufferPercent;
            return this;
        }

        public BufferConfig build() {
            validate();
            return new BufferConfig(this);
        }

        /**
         * The checks run in order and only the first failure is reported; for example bufferStart
         * 10, bufferEnd 5 and bufferPercent 150 report only "bufferEnd < bufferStart".
         * bufferPercent must lie in 0..100 inclusive, and minimumBuffer is not checked.
         */
        private void validate() {
            String errorMessage = "";
            if (bufferEnd < bufferStart) {
                errorMessage = "bufferEnd < bufferStart";
            }
            else if (bufferPercent < 0) {
                errorMessage = "bufferPercent < 0";
            }
            else if (bufferPercent > 100) {
                errorMessage = "bufferPercent > 100";
            }

            // An empty message means every check passed; otherwise the thrown text begins
            // "Builder: Invalid parameter: ".
            if (!errorMessage.isEmpty()) {
                String className = Builder.class.getSimpleName();
                throw new PlayerInvalidParametersException(className + ": Invalid parameter: "+errorMessage);
            }
        }
    }

}
