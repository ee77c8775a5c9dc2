/*
 * Image view that sizes itself to a fixed aspect ratio, loads remote images through a shared
 * ImageLoaderFactory, and can show a highlight drawable state. Attributes set the ratio, whether
 * width or height is derived from it, a placeholder drawable and the scale type used for loaded
 * images. Each URI load cancels the previous one, shows the placeholder and re-applies the scale
 * type when the load completes. The factory is static, so it has to be installed with
 * setImageLoaderFactory before URIs take this loading path.
 */
package com.selnelix.corecomponents.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selnelix.corecomponents.R;
import com.selnelix.corecomponents.util.image.ImageLoader;
import com.selnelix.corecomponents.util.image.ImageLoaderFactory;

import io.reactivex.disposables.Disposable;

public class NowTvImageView extends AppCompatImageView {

    /**
     * Width divided by height; null turns off ratio sizing in onMeasure.
     */
    private Float aspectRatio;
    private boolean adjustWidthForAspectRatio;
    private int placeholderResId;
    private ScaleType placeholderScaleType;
    private ScaleType actualScaleType;
    private Context context;
    private boolean highlight = false;
    private ImageLoader imageLoader;
    private Disposable loadDisposable;

    private static ImageLoaderFactory imageLoaderFactory;

    private Object imageTag = null;

    public void setImageTag(Object imageTag) {
        this.imageTag = imageTag;
    }

    public Object getImageTag() {
        return imageTag;
    }

    public boolean getAdjustWidthForAspectRatio() {
        return adjustWidthForAspectRatio;
    }

    private static final int[] highlightState = {R.attr.state_highlight};

    /**
     * Unlike the other constructors this one skips init, so no attributes are read and context
     * stays null.
     */
    public NowTvImageView(Context context) {
        super(context);
    }

    public NowTvImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NowTvImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        readAttributes(attrs);
        applyScaleType();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NowTvImageView, 0, 0);
        try {
            if (styledAttributes.hasValue(R.styleable.NowTvImageView_viewAspectRatio)) {
                aspectRatio = styledAttributes.getFloat(R.styleable.NowTvImageView_viewAspectRatio, 16f / 9f);
            }
            if (styledAttributes.hasValue(R.styleable.NowTvImageView_applyWiderAspectRatio)) {
                adjustWidthForAspectRatio = styledAttributes.getBoolean(R.styleable.NowTvImageView_applyWiderAspectRatio, false);
            }
            if (styledAttributes.hasValue(R.styleable.NowTvImageView_placeholderResId)) {
                placeholderResId = styledAttributes.getResourceId(R.styleable.NowTvImageView_placeholderResId, -1);
            }

            if (styledAttributes.hasValue(R.styleable.NowTvImageView_placeholderScaleType)) {
                // The stored integer is used directly as an index into the ScaleType values, so it
                // must be a valid ordinal.
                int scaleTypeIndex = styledAttributes.getInteger(R.styleable.NowTvImageView_placeholderScaleType, ScaleType.CENTER_CROP.ordinal());
                placeholderScaleType = ScaleType.values()[scaleTypeIndex];
            }

            if (styledAttributes.hasValue(R.styleable.NowTvImageView_actualScaleType)) {
                int scaleTypeIndex = styledAttributes.getInteger(R.styleable.NowTvImageView_actualScaleType, ScaleType.CENTER_CROP.ordinal());
                actualScaleType = ScaleType.values()[scaleTypeIndex];
            }
        } finally {
            styledAttributes.recycle();
        }
    }

    private void applyScaleType() {
        if (actualScaleType != null) {
            setScaleType(actualScaleType);
        }
    }

    private Drawable getPlaceHolderDrawable() {
        Drawable placeHolderDrawable = null;
        // Zero, the field default, and negative ids mean no placeholder.
        if (placeholderResId > 0) {
            placeHolderDrawable = getResources().getDrawable(placeholderResId);
        }
        return placeHolderDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        if (aspectRatio != null) {
            // For a measured width of 320 and a ratio of 16/9, height becomes 320 / 1.78 = 180;
            // with the width flag set, a height of 180 gives a width of 320. The cast truncates
            // any fraction.
            if(adjustWidthForAspectRatio ){
                width =  (int) (height * aspectRatio);
            } else {
                height =  (int) (width / aspectRatio);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && imageLoaderFactory != null) {
            // Disposing the earlier subscription first stops its completion callback from running
            // for a load that is no longer wanted.
            cancelLoad();

            // One loader is created per view on first use and reused for later loads.
            if (imageLoader == null) {
                imageLoader = imageLoaderFactory.createNewImageLoader();
            }
            imageLoader.showPlaceholder(getPlaceHolderDrawable());
            loadDisposable = imageLoader.load(uri.toString(), this)
                    .subscribe(this::applyScaleType,
                            NowTvImageView::logError);
        } else {
            // Null URIs, or no installed factory, fall through to the platform handling.
            super.setImageURI(uri);
        }
    }

    private static void logError(Throwable throwable) {
        timber.log.Timber.i(throwable.getMessage());
    }

    private void cancelLoad() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (imageLoader != null) {
            imageLoader.cancelLoad(this);
        }
    }

    /**
     * A null string is ignored and leaves the current image in place.
     */
    public void setImageURI(String uri) {
        if (uri != null) {
            Uri imageUri = Uri.parse(uri);
            if (imageUri != null) {
                setImageURI(imageUri);
            }
        }
    }

    public static void setImageLoaderFactory(ImageLoaderFactory imageLoaderFactory) {
        NowTvImageView.imageLoaderFactory = imageLoaderFactory;
    }

    public void setPlaceHolderResId(int placeholder) {
        this.placeholderResId = placeholder;
    }

    public void setViewAspectRatio(Float aspectRatio) {
        // Keeps the current width flag, so only the ratio changes.
        setAspectRatio(aspectRatio, adjustWidthForAspectRatio);
    }

    /**
     * The Boolean is unboxed into a primitive field, so it must not be null; requestLayout makes
     * onMeasure run again with the new values.
     */
    public void setAspectRatio(Float aspectRatio, Boolean adjustWidthForAspectRatio) {
        this.aspectRatio = aspectRatio;
        this.adjustWidthForAspectRatio = adjustWidthForAspectRatio;
        requestLayout();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the highlight state can be merged into the array without
        // overflowing it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (highlight) {
            mergeDrawableStates(drawableState, highlightState);
        }
        return drawableState;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        // This makes the platform call onCreateDrawableState again, so drawables with a
        // state_highlight selector switch.
        refreshDrawableState();
    }
}
