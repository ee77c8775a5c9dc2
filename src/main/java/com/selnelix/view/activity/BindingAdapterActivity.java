/*
 * Static helpers that bind localized text, images, sizes and visibility onto views; none of them
 * use the activity's state. Image helpers set layout params first, then request a URL from
 * ImageUrls sized to the resulting height, or by width when there is no height. The layout math
 * derives a 16:9 frame height from a width value and places margins or padding from it. All
 * visibility setters except hideIfNull go through applyVisibility, where INVISIBLE takes
 * precedence over GONE.
 */
package com.selnelix.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.services.ReactModules;

public abstract class BindingAdapterActivity extends BaseReactActivity {

    public static void setTextFromArray(TextView textView, String[] labelKeys) {
        textView.setText(ReactModules.getLocaliser().getLabel(labelKeys));
    }

    /**
     * A placeholder of 0 means none. heightSupport is rounded, and a nonzero result overrides the
     * layout height and selects a height-based URL; otherwise the URL is sized by width truncated
     * to int. For example, 179.6 becomes 180 px and the URL is built with 180. A null or empty URL
     * sets an empty URI.
     */
    public static void bindImage(NowTvImageView imageView, String imageUrl, int placeholder, float heightSupport, float width) {
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }

        int intHeightSupport = Math.round(heightSupport);

        if (intHeightSupport != 0) {
            imageView.getLayoutParams().height = intHeightSupport;
            imageView.requestLayout();
        }

        if (imageUrl != null && !imageUrl.isEmpty()) {
            imageView.setImageURI(intHeightSupport != 0
                    ? ImageUrls.buildUriWithHeight(imageUrl, intHeightSupport)
                    : ImageUrls.getImageUri(imageUrl, (int) width));
        } else {
            imageView.setImageURI("");
        }
    }

    /**
     * Only a non-empty URL changes the layout. A nonzero heightprecentageSupport is applied as the
     * width in pixels, applyAspectRatio then sets the height, and the URL is built with that new
     * height read back from the layout params.
     */
    public static void bindImageWithRatio(NowTvImageView imageView, String imageUrl, float widthSupport, double ratioSupport, float heightprecentageSupport) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            if (heightprecentageSupport != 0) {
                setWidth(imageView, heightprecentageSupport);
            }
            applyAspectRatio(imageView, ratioSupport, widthSupport);
            imageView.setImageURI(ImageUrls.buildUriWithHeight(imageUrl, imageView.getLayoutParams().height));
        } else {
            imageView.setImageURI("");
        }
    }

    /**
     * The height is width divided by 16/9, scaled by aspectRatioSupport and truncated. The left
     * margin is 4% of width and the bottom margin 8% of the 16:9 height. For example, width 320
     * and ratio 1.5 give height 270, leftMargin 13 (12.8) and bottomMargin 14 (14.4). The params
     * must be MarginLayoutParams, or the cast throws.
     */
    public static void applyAspectRatio(View view, double aspectRatioSupport, float widthSupport) {
        double width = widthSupport;
        double aspectRatio = 16d / 9d;
        double height = width / aspectRatio;
        int fullHeight = (int) Math.round(height);
        int marginStart = (int) Math.round(width * 0.04);
        int marginBottom = (int) Math.round(fullHeight * 0.08);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.height = (int) (aspectRatioSupport * height);
        layoutParams.leftMargin = marginStart;
        layoutParams.bottomMargin = marginBottom;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same 16:9 math as applyAspectRatio, with paddingHeightRatio as the width, after an
     * optional nonzero width is applied. The bottom padding is added to the height so the content
     * keeps its unpadded height. For example, 320 with ratio 1 gives height 180+14=194, padding
     * start 13 and bottom 14.
     */
    public static void applyImagePadding(ImageView view, float paddingHeightRatio, double heightRatioNoPaddingSupport, float widthSupport) {
        if (widthSupport != 0) {
            setWidth(view, widthSupport);
        }
        double width = paddingHeightRatio;
        double aspectRatio = 16d / 9d;
        double height = width / aspectRatio;
        int fullHeight = (int) Math.round(height);
        int paddingStart = (int) Math.round(width * 0.04);
        int paddingBottom = (int) Math.round(fullHeight * 0.08);
        view.getLayoutParams().height = (int) (heightRatioNoPaddingSupport * height) + paddingBottom;
        view.setPadding(paddingStart, 0, 0, paddingBottom);
        view.requestLayout();
    }

    public static void setHeightRatio(View view, Float heightRatio) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Sets the height to 3/16 of heightRatio, rounded. For example, 1080 gives 203 (202.5
        // rounds up). A null Float throws on unboxing.
        layoutParams.height = Math.round((heightRatio * 3f / 16f));
        view.setLayoutParams(layoutParams);
    }

    /**
     * A null URL leaves the view untouched. Otherwise the image is sized by imageResize or, when
     * that is 0, by the measured width, which is 0 before the first measure pass.
     */
    public static void bindImageWidth(NowTvImageView imageView, String imageUrl, int imageResize) {
        if (imageUrl != null) {
            bindImage(imageView, imageUrl, 0, 0f, imageResize != 0 ? imageResize : imageView.getMeasuredWidth());
        }
    }

    /**
     * Loads the URL into the view as it is; a null URL leaves the view untouched.
     */
    public static void setImageUrl(NowTvImageView imageView, String imageUrl) {
        imageView.setImageURI(imageUrl);
    }

    public static void setVisibleOrGone(View view, boolean show) {
        applyVisibility(view, false, !show);
    }

    public static void setInvisibleUnless(View view, boolean show) {
        applyVisibility(view, !show, false);
    }

    public static void setGoneIf(View view, boolean hide) {
        applyVisibility(view, false, hide);
    }

    public static void setGoneIfNull(View view, Object value) {
        applyVisibility(view, false, value == null);
    }

    /**
     * Unlike setGoneIfNull, this never makes the view visible again for a non-null value.
     */
    public static void hideIfNull(View view, Object value) {
        if (value == null) view.setVisibility(View.GONE);
    }

    public static void setInvisibleIfNull(View view, Object value) {
        applyVisibility(view, value == null, false);
    }

    /**
     * invisible wins over gone, and neither flag gives VISIBLE. So setVisibleOrGone(false) gives
     * GONE, and setInvisibleUnless(false) gives INVISIBLE.
     */
    private static void applyVisibility(View view, boolean invisible, boolean gone) {
        if (invisible) {
            view.setVisibility(View.INVISIBLE);
        } else if (gone) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The float is truncated toward zero, so 99.9 becomes 99; setLayoutParams triggers a relayout.
     */
    public static void setWidth(View view, float width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = (int) width;
        view.setLayoutParams(lp);
    }

    public static void setHeight(View view, float height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int) height;
        view.setLayoutParams(lp);
    }
}
