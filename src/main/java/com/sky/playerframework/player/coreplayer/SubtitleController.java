/*
 * Keeps subtitle styling and visibility state and pushes it to a WebVTT caption renderer that can
 * be attached, swapped or removed at any time. Every style setter stores its value first and
 * applies it straight away only when a renderer is present. setRenderer then calls refresh, which
 * replays the stored values onto the new renderer, and afterwards reapplies the visibility flag.
 * Caption data, clearing, vertical moves and video size are passed to the current renderer without
 * being stored, so they are dropped while no renderer is set.
 */
package com.sky.playerframework.player.coreplayer;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.nexstreaming.nexplayerengine.SkyCaptionRendererForWebVTT;
import com.sky.playerframework.player.coreplayer.common.player.ColorSetting;

public class SubtitleController {
    private static final String TAG = SubtitleController.class.getSimpleName();
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private Typeface typeface;
    private String typefaceName;
    /**
     * -1 marks the size as unset; refresh and applyTextSize skip the renderer call while it holds
     * this value.
     */
    private float textSize = -1;
    /**
     * Colors start unset, and refresh pushes each one only after isSet() reports a value, so a
     * renderer keeps its own colors until a color setter has been called.
     */
    private ColorSetting textColor = new ColorSetting();
    private ColorSetting backgroundColor = new ColorSetting();
    private int paddingTop;
    private int paddingBottom;
    /**
     * Starts false, so a renderer attached before show() is called is set to GONE.
     */
    private boolean visible;

    /**
     * Null means no renderer is attached. Every public method checks this before forwarding, and
     * the private apply methods for colors and size rely on their callers having checked it.
     */
    private SkyCaptionRendererForWebVTT captionRenderer;

    /**
     * Passing null detaches the renderer: refresh returns at once and later setters only store
     * values. Visibility is set after refresh so the replayed styling is in place before the view
     * is shown.
     */
    public void setRenderer(SkyCaptionRendererForWebVTT captionRenderer) {
        this.captionRenderer = captionRenderer;
        refresh();
        if (captionRenderer != null) {
            if (isVisible()) {
                captionRenderer.setVisibility(View.VISIBLE);
            } else {
                captionRenderer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The margins are stored even when no renderer is attached, so refresh can replay them later.
     */
    public void setWindowMargin(int left, int top, int right, int bottom) {
        marginBottom = bottom;
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        if (captionRenderer != null) {
            captionRenderer.setWindowMargin(left, top, right, bottom);
        }
    }

    public void refresh() {
        if (captionRenderer == null) { // no work to do if renderer is not set
            return;
        }
        if (textColor.isSet()) {
            applyTextColor();
        }
        if (backgroundColor.isSet()) {
            applyBackgroundColor();
        }
        // Name-based fonts are applied before the Typeface object, so when both are stored, the
        // setFonts call from the Typeface is the one that stays.
        if (typefaceName != null && !typefaceName.isEmpty()) {
            setSubtitleTypefaceName(typefaceName);
        }
        if (typeface != null) {
            setSubtitleTypeface(typeface);
        }
        if (textSize != -1) {
            applyTextSize();
        }
        // Margins and padding are pushed on every refresh, as zeros if they were never set.
        setWindowMargin(marginLeft, marginTop, marginRight, marginBottom);
        setVerticalTextPadding(paddingTop, paddingBottom);
        // Requests a redraw once all stored settings have been applied.
        captionRenderer.postInvalidate();
    }

    public void setSubtitleTextColor(int color) {
        Log.d(TAG, "SUB setSubtitleTextColor() called with: textColor = [" + color + "]");
        textColor.setColor(color);
        if (captionRenderer != null) {
            applyTextColor();
        }
    }

    public void setSubtitleBackgroundColor(int color) {
        Log.d(TAG, "setSubtitleBackgroundColor() called with: textColor = [" + color + "]");
        backgroundColor.setColor(color);
        if (captionRenderer != null) {
            applyBackgroundColor();
        }
    }

    /**
     * A null typeface is ignored and the previously stored one is kept; applyTypeface checks for
     * the renderer itself.
     */
    public void setSubtitleTypeface(Typeface typeface) {
        if (typeface == null) {
            return;
        }
        this.typeface = typeface;
        applyTypeface(typeface);
    }

    /**
     * Null or empty names are ignored, keeping any earlier name.
     */
    public void setSubtitleTypefaceName(String typefaceName) {
        if (typefaceName == null || typefaceName.isEmpty()) {
            return;
        }
        this.typefaceName = typefaceName;
        applyTypefaceName(typefaceName);
    }

    /**
     * Any value is stored. Setting -1 marks the size unset again, after which no size is pushed
     * and an attached renderer keeps whatever size it had.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        if (captionRenderer != null) {
            applyTextSize();
        }
    }

    public void clear() {
        if (captionRenderer != null) {
            captionRenderer.clear();
        }
    }

    /**
     * The offset is not stored, so a renderer attached later starts without it.
     */
    public void moveVertically(int offset) {
        if (captionRenderer != null) {
            captionRenderer.moveSubtitleVertically(offset);
        }
    }

    /**
     * The flag is kept even without a renderer so that setRenderer can apply it on attach; hide
     * uses GONE rather than INVISIBLE.
     */
    public void show() {
        visible = true;
        if (captionRenderer != null) {
            captionRenderer.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        visible = false;
        if (captionRenderer != null) {
            captionRenderer.setVisibility(View.GONE);
        }
    }

    /**
     * Stored so that refresh can replay the padding on a newly attached renderer.
     */
    public void setVerticalTextPadding(int top, int bottom) {
        this.paddingBottom = bottom;
        this.paddingTop = top;
        if (captionRenderer != null) {
            captionRenderer.setVerticalTextPadding(top, bottom);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setData(NexClosedCaption textInfo) {
        Log.d(TAG, " setData() called with: textInfo = [" + textInfo + "]");
        if (captionRenderer != null) {
            captionRenderer.setData(textInfo);
        }
    }

    public void setVideoSizeInformation(int aspectMode, int left, int top, int right, int bottom, int degree) {
        if (captionRenderer != null) {
            captionRenderer.setVideoSizeInformation(aspectMode, left, top, right, bottom, degree);
        }
    }

    /**
     * Splits the stored ARGB color into a caption color and its alpha byte before handing both to
     * the renderer.
     */
    private void applyBackgroundColor() {
        Log.d(TAG, "setSubtitleBackgroundColorInNativePlayer() called mSubtitleBackgroundColor = " + backgroundColor.getColor());
        final int color = backgroundColor.getColor();
        captionRenderer.setBGCaptionColor(NexClosedCaption.CaptionColor.fromColor(color), alphaOf(color));
    }

    /**
     * Builds normal, bold, italic and bold-italic variants from the family name, so the renderer
     * has a font for each style.
     */
    private void applyTypefaceName(String typefaceName) {
        if (captionRenderer != null) {
            Log.d(TAG, "setSubtitleStringInNativePlayer() called mSubtitleTypefaceString = " + typefaceName);
            // string
            Typeface normal = Typeface.create(typefaceName, Typeface.NORMAL);
            Typeface boldFont = Typeface.create(typefaceName, Typeface.BOLD);
            Typeface italicFont = Typeface.create(typefaceName, Typeface.ITALIC);
            Typeface boldItalicFont = Typeface.create(typefaceName, Typeface.BOLD_ITALIC);

            captionRenderer.setFonts(normal, boldFont, italicFont, boldItalicFont);
        }
    }

    /**
     * Only a normal variant is derived from the Typeface object; the bold, italic and bold-italic
     * slots are passed as null.
     */
    private void applyTypeface(Typeface typeface) {
        if (captionRenderer != null) {
            Log.d(TAG, "setSubtitleStringInNativePlayer() called mSubtitleTypeface = " + typeface);
            // not a string
            Typeface normal = Typeface.create(typeface, Typeface.NORMAL);
            captionRenderer.setFonts(normal, null, null, null);
        }
    }

    private void applyTextSize() {
        if (this.textSize != -1) {
            captionRenderer.setDefaultTextSize(textSize);
        }
    }

    private void applyTextColor() {
        Log.d(TAG, "SUB setSubtitleTextColorInNativePlayer() called mSubtitleTextColor.getColor() = " + textColor.getColor());
        captionRenderer.setFGCaptionColor(NexClosedCaption.CaptionColor.fromColor(this.textColor.getColor()), alphaOf(this.textColor.getColor()));
    }

    /**
     * Masks the top byte and shifts it down unsigned, giving 0 to 255. For example, 0x80FF0000
     * yields 128, and 0xFF000000 yields 255 rather than the -1 a signed shift would give.
     */
    private int alphaOf(int color) {
        return (color & 0xFF000000) >>> 24;
    }
}
