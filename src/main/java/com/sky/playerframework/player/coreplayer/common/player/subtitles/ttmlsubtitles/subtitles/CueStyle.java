package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * A TTML style: font size in percent of the video height, text and background colours, and font
 * style.
 */
public class CueStyle {
    private String id;
    private float[] fontSize = new float[]{0};
    /**
     * 0: the font size is a percentage; 1: it is pixels of the document extent.
     */
    private int fontSizeUnit;
    private int color = Color.WHITE;
    private int backgroundColor = Color.TRANSPARENT;
    private int fontStyle = Typeface.NORMAL;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setFontSize(float[] fontSize) {
        if (fontSize.length >= 1) {
            this.fontSize = fontSize;
        }
    }

    public void setFontSizeUnit(int fontSizeUnit) {
        this.fontSizeUnit = fontSizeUnit;
    }

    public float[] getFontSize() {
        return fontSize;
    }

    /**
     * TTML colours: "#RRGGBB", "#RRGGBBAA" or a colour name; anything else keeps the default.
     */
    public void setColor(String color) {
        this.color = parseColor(color, this.color);
    }

    public int getColor() {
        return color;
    }

    public void setBackgroundColor(String color) {
        this.backgroundColor = parseColor(color, this.backgroundColor);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setFontStyle(String fontStyle, String fontWeight) {
        boolean italic = "italic".equals(fontStyle) || "oblique".equals(fontStyle);
        boolean bold = "bold".equals(fontWeight);
        this.fontStyle = bold && italic ? Typeface.BOLD_ITALIC : bold ? Typeface.BOLD : italic ? Typeface.ITALIC : Typeface.NORMAL;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public String getFontStyleName() {
        switch (fontStyle) {
            case Typeface.BOLD:
                return "bold";
            case Typeface.ITALIC:
                return "italic";
            case Typeface.BOLD_ITALIC:
                return "bold italic";
            default:
                return "normal";
        }
    }

    /**
     * A pixel font size becomes a percentage of the document height.
     */
    public void setScale(float width, float height) {
        if (fontSizeUnit == 1 && height > 0) {
            fontSize = new float[]{fontSize[0] * 100f / height};
            fontSizeUnit = 0;
        }
    }

    private static int parseColor(String value, int fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            if (value.startsWith("#") && value.length() == 9) {
                // TTML puts alpha last; Android wants it first.
                return Color.parseColor("#" + value.substring(7) + value.substring(1, 7));
            }
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
