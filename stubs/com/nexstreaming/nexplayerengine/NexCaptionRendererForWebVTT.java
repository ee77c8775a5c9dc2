// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): the WebVTT caption view. It draws the
// caption's text in the set colour and size at the bottom of its window.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public class NexCaptionRendererForWebVTT extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private NexClosedCaption caption;
    private int marginLeft;
    private int marginBottom;

    public NexCaptionRendererForWebVTT(Context context) {
        super(context);
        paint.setColor(NexClosedCaption.CaptionColor.WHITE.getRgb());
        paint.setTextSize(32f);
    }

    public void setData(NexClosedCaption caption) {
        this.caption = caption;
    }

    public void clear() {
        caption = null;
        postInvalidate();
    }

    public void setWindowMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginBottom = bottom;
    }

    public void setVideoSizeInformation(int width, int height, int surfaceWidth, int surfaceHeight, int left, int top) {
    }

    public void setFGCaptionColor(NexClosedCaption.CaptionColor color, int alpha) {
        paint.setColor(color.getRgb());
        paint.setAlpha(alpha);
    }

    public void setBGCaptionColor(NexClosedCaption.CaptionColor color, int alpha) {
    }

    public void setCaptionStroke(NexClosedCaption.CaptionColor color, int alpha, float width) {
    }

    public void setFonts(Typeface normal, Typeface bold, Typeface italic, Typeface boldItalic) {
        if (normal != null) {
            paint.setTypeface(normal);
        }
    }

    public void setDefaultTextSize(float size) {
        paint.setTextSize(size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (caption != null && caption.getText() != null) {
            canvas.drawText(caption.getText(), marginLeft, getHeight() - marginBottom, paint);
        }
    }
}
