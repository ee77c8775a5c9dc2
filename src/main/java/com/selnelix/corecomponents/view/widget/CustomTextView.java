/*
 * Text view that applies a named font and a localised label taken from XML attributes or setters.
 * Fonts come from the static FontManager and labels from the static TextResolver. Both must be
 * installed through setFontProvider and setLocaliser before any view that uses fontType, labelKey
 * or labelArray is built. The chosen typeface is kept so it can be restored after
 * setTextAppearance, and the label is resolved again on every configuration change.
 */
package com.selnelix.corecomponents.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.selnelix.corecomponents.R;
import com.selnelix.corecomponents.util.FontManager;

public class CustomTextView extends AppCompatTextView {
    private static TextResolver localiser;

    private static FontManager fontProvider;
    private Typeface typeface;
    private int labelArrayResId;
    private String labelKey;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout previews skip attribute handling, so no font or label is resolved there.
        if (isInEditMode()) return;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView, defStyleAttr, 0);
        String font = typedArray.getString(R.styleable.CustomTextView_fontType);
        labelKey = typedArray.getString(R.styleable.CustomTextView_labelKey);
        labelArrayResId = typedArray.getResourceId(R.styleable.CustomTextView_labelArray, 0);
        // The attribute values are copied out before recycling, as the TypedArray must not be read
        // afterwards.
        typedArray.recycle();
        if (font != null) {
            typeface = resolveFont(font, context);
            setTypeface(typeface);

        }
        setLabel(labelKey, labelArrayResId);
    }

    /**
     * Replaces every existing input filter with a single length limit.
     */
    public void setMaxlength(int maxCharacters) {
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxCharacters)
        });
    }

    public void setFontName(String fontKey) {
        if (fontKey != null) {
            typeface = resolveFont(fontKey, getContext());
            setTypeface(typeface);
        }
    }

    private void setLabel(String labelKey, int labelArray) {
        Resources res = getResources();
        String label = resolveLabel(labelKey, labelArray, res);

        // When nothing resolves, the text already set is kept, so a view with neither attribute
        // keeps its XML or code text.
        if (label != null) {
            setText(label);
        }
    }

    private String resolveLabel(String labelKey, int labelArray, Resources res) {
        String label = null;

        // The array resource wins over the key when both are set; with neither, the localiser is
        // never touched and null is returned.
        if (labelArray > 0) {
            label = localiser.resolveResourceString(res, labelArray);
        } else if (labelKey != null) {
            label = localiser.resolveKeyString(labelKey);
        }
        return label;
    }

    private Typeface resolveFont(String font, Context context) {
        return fontProvider.getTypeface(font, context);
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        // The style applied by super can replace the typeface, so the custom one is set again.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLabel(labelKey, labelArrayResId);
    }

    public static void setLocaliser(TextResolver localiser) {
        CustomTextView.localiser = localiser;
    }

    public static void setFontProvider(FontManager fontProvider) {
        CustomTextView.fontProvider = fontProvider;
    }

    public void setLabelArrayResId(int labelArrayResId) {
        this.labelArrayResId = labelArrayResId;
        setLabel(labelKey, labelArrayResId);
    }
}
