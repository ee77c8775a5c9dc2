/*
 * An image view that keeps the height from a normal measure pass and replaces the width with one
 * derived from that height at a fixed three-by-four aspect ratio.
 */
package com.selnelix.view.widget.gridview.config;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnelix.data.model.AspectRatio;
import com.selnelix.data.model.AspectRatios;
import com.selnelix.util.AspectRatioUtils;

public class ThreeByFourImageView extends SimpleDraweeView {

    private final AspectRatio aspectRatio = AspectRatios.THREE_BY_FOUR;

    public ThreeByFourImageView(final Context context) {
        super(context);
    }

    public ThreeByFourImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeByFourImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measuring normally first makes the height reflect the layout constraints; the width from
        // super is then discarded.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredHeight = getMeasuredHeight();
        final int measuredWidth = AspectRatioUtils.widthForHeight(measuredHeight, aspectRatio);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
