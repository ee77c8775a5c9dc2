// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): a caption the engine hands over for rendering.
package com.nexstreaming.nexplayerengine;

import android.graphics.Color;

public class NexClosedCaption {

    public enum CaptionColor {
        WHITE(Color.WHITE),
        BLACK(Color.BLACK),
        RED(Color.RED),
        GREEN(Color.GREEN),
        BLUE(Color.BLUE),
        YELLOW(Color.YELLOW),
        MAGENTA(Color.MAGENTA),
        CYAN(Color.CYAN);

        private final int rgb;

        CaptionColor(int rgb) {
            this.rgb = rgb;
        }

        public int getRgb() {
            return rgb;
        }

        /**
         * The caption colour nearest to the given colour's RGB part.
         */
        public static CaptionColor fromColor(int color) {
            CaptionColor nearest = WHITE;
            int best = Integer.MAX_VALUE;
            for (CaptionColor captionColor : values()) {
                int dr = Color.red(color) - Color.red(captionColor.rgb);
                int dg = Color.green(color) - Color.green(captionColor.rgb);
                int db = Color.blue(color) - Color.blue(captionColor.rgb);
                int distance = dr * dr + dg * dg + db * db;
                if (distance < best) {
                    best = distance;
                    nearest = captionColor;
                }
            }
            return nearest;
        }
    }

    private final int textType;
    private final String text;

    public NexClosedCaption(int textType, String text) {
        this.textType = textType;
        this.text = text;
    }

    public int getTextType() {
        return textType;
    }

    public String getText() {
        return text;
    }
}
