// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): the caption view with vertical placement.
package com.nexstreaming.nexplayerengine;

import android.content.Context;

public class SkyCaptionRendererForWebVTT extends NexCaptionRendererForWebVTT {

    public SkyCaptionRendererForWebVTT(Context context) {
        super(context);
    }

    public void moveSubtitleVertically(int offset) {
        setTranslationY(-offset);
    }

    public void setVerticalTextPadding(int top, int bottom) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }
}
