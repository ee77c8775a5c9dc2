/*
 * Draws timed-text cues onto an Android view. Each queued cue is placed inside a safe area that
 * matches the video's aspect ratio, and then its optional bitmap, a background box sized to its
 * text, and the text itself are painted. The public mutators do not change state directly but post
 * work to the main looper, so the cue list and paints change on the same thread that runs onDraw,
 * in the order the calls were made. Adding a cue does not redraw, so callers follow addCue with
 * refresh or clearCues. Within one draw pass, layout state carried from cue to cue stacks adjacent
 * boxes and keeps cues of the same region on one line.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.logging.TtmlLog;

import java.util.ArrayList;
import java.util.List;

public class TTMLRenderer extends View {

    /**
     * All setters post through this handler, and posted runnables run in the order they were
     * submitted, so clear, add and refresh calls take effect in sequence.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reused for every cue in onDraw, so drawing allocates no rectangles or metrics objects.
     */
    private final Rect cueRect = new Rect();
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    private final Paint bitmapPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final TextPaint textPaint = new TextPaint();
    private final List<SubtitleCue2> cues = new ArrayList<>();

    private Paint borderPaint;
    private int verticalOffset = 0;
    /**
     * Font style the current typeface was last created with; onDraw creates a new typeface only
     * when a region asks for a different style.
     */
    private int lastStyle = Typeface.NORMAL;
    private String fontFamily = "monospace";
    /**
     * Becomes true after setCueBackgroundColor and is never cleared here; after that, per-region
     * background colours are ignored.
     */
    private boolean hasCueBackground = false;
    private boolean applyAlpha = false;
    private int alpha = 255;

    private double videoWidth = 0;
    private double videoHeight = 0;
    /**
     * Rectangle with the video's aspect ratio, in view pixels, recomputed by updateSafeArea; cue
     * origins and extents are percentages of it.
     */
    private Rect safeArea = new Rect(0, 0, 0, 0);
    private boolean showBorder = false;

    /**
     * View size the safe area was last computed for, so a resize forces a recompute even when the
     * video resolution is unchanged.
     */
    private int lastWidth;
    private int lastHeight;

    /**
     * Creates a new TTMLRenderer.
     *
     * @param context A context.
     */
    public TTMLRenderer(Context context) {
        super(context);
        lastWidth = 0;
        lastHeight = 0;
        initPaints();
    }


    private static void log(String text) {
        TtmlLog.log("TTMLRenderer", text);
    }


    private void initPaints() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        setId(com.sky.playerframework.R.id.subtitle_view);

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.create("monospace", Typeface.NORMAL));

        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Stores the family for later style changes in onDraw, then posts a NORMAL typeface built from
     * it.
     */
    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        Typeface typeface = Typeface.create(fontFamily, Typeface.NORMAL);
        setCueTypeface(typeface);
    }


    public void setCueTypeface(final Typeface typeface) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                textPaint.setTypeface(typeface);
                // Resetting lastStyle lets a later NORMAL-style region keep this typeface instead
                // of rebuilding one from fontFamily.
                lastStyle = Typeface.NORMAL;
                invalidate();
            }
        });
    }


    public void setCueBackgroundColor(final int cueBackground) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hasCueBackground = true;
                backgroundPaint.setColor(cueBackground);
                invalidate();
            }
        });
    }


    public void clearCues() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cues.clear();
                invalidate();
            }
        });
    }


    /**
     * The old cues stay on screen until something else invalidates the view.
     */
    public void clearCuesWithoutRedraw() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cues.clear();
            }
        });
    }


    /**
     * Only queues the cue; nothing is redrawn until refresh or another invalidation.
     */
    public void addCue(final SubtitleCue2 cue) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cues.add(cue);
            }
        });
    }


    public void refresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }


    /**
     * Fits the video's aspect ratio into the view with a 1% margin on the clipped axis and centres
     * it, but only for a nonzero resolution when the resolution or the view size changed. Example,
     * a 1920x1080 view and a 640x480 video: 1.333 is less than 1.778, so the margin is 11, the
     * height 1058 and the width 1411, giving left 254, top 11, right 1666 and bottom 1069.
     */
    private void updateSafeArea(double newVideoWidth, double newVideoHeight) {
        int renderWidth = getWidth();
        int renderHeight = getHeight();

        if (newVideoWidth != 0 && newVideoHeight != 0 && (videoWidth != newVideoWidth || videoHeight != newVideoHeight || (lastWidth != renderWidth || lastHeight != renderHeight))) {
            log("Safe Area changed");

            double newVideoScale = newVideoWidth / newVideoHeight;

            // ErrorSafe  the portion clipped horizontally
            int errorSafeAreaHorzSize = (int) ((0.01f * renderWidth) + 0.5f);

            int actionSafeAreaWidth = renderWidth - (2 * errorSafeAreaHorzSize);
            int actionSafeAreaHeight = (int) (((actionSafeAreaWidth * newVideoHeight) / newVideoWidth) + 0.5);
            int actionSafeAreaVertSize = (renderHeight - actionSafeAreaHeight) / 2;

            double renderScale = (double) renderWidth / renderHeight;

            if (newVideoScale < renderScale) //this safe area is clipped horizontally
            {
                int errorSafeAreaVertSize = (int) ((0.01f * renderHeight) + 0.5f);
                int actionSafeHeight = renderHeight - (2 * errorSafeAreaVertSize);

                int left = (int) ((renderWidth - (int) (actionSafeHeight * newVideoScale + 0.5)) / 2 + 0.5f);
                int top = (int) ((renderHeight - (int) (actionSafeHeight + 0.5f)) / 2 + 0.5f);
                int right = (renderWidth - left);
                int bottom = (renderHeight - top);
                safeArea.set(left, top, right, bottom);
            } else //clipped vertically
            {
                // Here the video is as wide as the view or wider, so the 1% margin goes on the
                // sides; a 1920x1080 view with 16:9 video gives width 1882, height 1059 and the
                // rectangle 19, 10, 1901, 1070.
                int left = (int) ((renderWidth - (int) (actionSafeAreaWidth + 0.5f)) / 2 + 0.5f);
                int top = (int) ((renderHeight - (int) (actionSafeAreaWidth / newVideoScale + 0.5)) / 2 + 0.5f);
                int right = (renderWidth - left);
                int bottom = (renderHeight - top);

                safeArea.set(left, top, right, bottom);
            }
            // Remembered so the next cue with the same resolution and view size skips the
            // recompute.
            videoWidth = newVideoWidth;
            videoHeight = newVideoHeight;

            lastWidth = renderWidth;
            lastHeight = renderHeight;
        }
    }

    /**
     * The safe area is refreshed from each cue's resolution before that cue is placed, so cues
     * with different resolutions each use their own area.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder && borderPaint != null) {
            canvas.drawRect(safeArea, borderPaint);
        }

        // Per-pass layout state: bottom is the previous box's bottom in safe-area coordinates,
        // while lastRegion and lastRight are the previous cue's region id and its drawn right edge
        // in view coordinates.
        int bottom = 0;
        String lastRegion = "";
        int lastRight = 0;

        for (SubtitleCue2 cue : cues) {
            updateSafeArea(cue.getStyle().getResolution()[0], cue.getStyle().getResolution()[1]);

            if (showBorder && borderPaint != null) {
                canvas.drawRect(safeArea, borderPaint);
            }

            // Percent converted to pixels with rounding: an origin of 10 on a 1412-pixel-wide area
            // gives 141.2 + 0.5, truncated to 141.
            int styleOriginX = (int) (((safeArea.width() * cue.getStyle().getOrigin()[0]) / 100.0) + 0.5);
            int styleOriginY = (int) (((safeArea.height() * cue.getStyle().getOrigin()[1]) / 100.0) + 0.5);

            int styleExtentX = (int) (((safeArea.width() * cue.getStyle().getExtent()[0]) / 100.0) + 0.5);
            int styleExtentY = (int) (((safeArea.height() * cue.getStyle().getExtent()[1]) / 100.0) + 0.5);

            // A cue whose origin is exactly one pixel from the previous box's bottom is snapped
            // onto it, so stacked lines touch; for example, a previous bottom of 500 and an origin
            // of 501 keep the top at 500. The first cue, or any other gap, uses the cue's own
            // origin.
            if (bottom == 0 || Math.abs(styleOriginY - bottom) != 1) {
                bottom = styleOriginY;
            }
            cueRect.set(styleOriginX, bottom, styleOriginX + styleExtentX, bottom + styleExtentY);
            // Recorded before the safe-area offset is applied, so the next comparison uses the
            // same coordinates as styleOriginY.
            bottom = cueRect.bottom;
            cueRect.offset(safeArea.left, safeArea.top);

            Bitmap bitmap = cue.getImage();
            if (bitmap != null) {
                // The bitmap fills the whole extent box and is drawn before the same-region shift
                // and without verticalOffset.
                canvas.drawBitmap(bitmap, null, cueRect, bitmapPaint);
            }

            if (cue.getStyle().getId().equals(lastRegion)) {
                // adjust left side of box position to prevent overlap when on same line as previous - adjust for safe area
                cueRect.offset(lastRight - styleOriginX - safeArea.left, 0);
            }

            String text = cue.getText();
            if (!TextUtils.isEmpty(text)) {
                int textHeight = styleExtentY;
                int backgroundColor;

                int textColor;

                CueStyle region = cue.getRegion();

                if (region != null) {
                    // Font size is a percentage of the safe-area height: 5 on a 1058-pixel area
                    // gives 53, and the paint size becomes 68% of that, about 36.
                    textHeight = (int) ((region.getFontSize()[0] * safeArea.height() / 100.0) + 0.5);
                    textColor = region.getColor();
                } else {
                    textColor = Color.WHITE;
                }
                //set the text size based on the size of the text area
                if (textHeight <= 0) {
                    textHeight = styleExtentY;
                }
                textPaint.setTextSize(textHeight * 0.68f);
                textPaint.setColor(textColor);

                if (region != null) {
                    int currentStyle = region.getFontStyle();
                    // The typeface is rebuilt only when the style changes; lastStyle persists
                    // across frames.
                    if (currentStyle != lastStyle) {
                        log(region.getFontStyleName());
                        textPaint.setTypeface(Typeface.create(fontFamily, currentStyle));
                        lastStyle = currentStyle;
                    }
                }

                if (region != null) {
                    backgroundColor = region.getBackgroundColor();
                } else {
                    backgroundColor = Color.BLACK;
                }

                int textWidth = (int) textPaint.measureText(text);
                // The box is narrowed or widened to fit the measured text, so the extent width
                // affects only the bitmap.
                cueRect.right = cueRect.left + textWidth;

                // Use the cue's background colour unless one was set explicitly
                if (!hasCueBackground) {
                    backgroundPaint.setColor(backgroundColor);
                }

                // Apply alpha (opacity) on top of the cue's background colour
                if (applyAlpha) {
                    int color = (backgroundColor & 0x00ffffff) | (alpha << 24);
                    backgroundPaint.setColor(color);
                }

                canvas.drawRect(cueRect.left, cueRect.top + verticalOffset, cueRect.right, cueRect.bottom + verticalOffset, backgroundPaint);
                // Only cues with text update lastRight, so a cue without text does not move the
                // next cue in the same region.
                lastRight = cueRect.right;
                textPaint.getFontMetricsInt(fontMetrics);
                // The baseline sits fontMetrics.bottom above the box bottom, so descenders stay
                // inside the box.
                canvas.drawText(text, cueRect.left, cueRect.bottom - fontMetrics.bottom + verticalOffset, textPaint);
            }
            // Updated for every cue, whether or not it has text.
            lastRegion = cue.getStyle().getId();
        }
    }

    /**
     * Sets the vertical offset.
     *
     * @param bottom The vertical offset.
     */
    public void setVerticalOffset(int bottom) {
        // Written on the caller's thread, and postInvalidate allows the call from off the main
        // thread. The offset shifts the text and its box but not bitmaps.
        verticalOffset = bottom;
        postInvalidate();
    }
}
