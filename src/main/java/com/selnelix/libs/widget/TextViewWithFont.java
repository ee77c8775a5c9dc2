/*
 * A text view that applies a custom typeface named by the fontType styled attribute, resolved
 * through FontManager, and keeps it so it can be reapplied. Every constructor ends in
 * applyFontAttributes. setTextAppearance reapplies the stored typeface after the style is applied.
 * setTypeface(String) changes the font by name at runtime and updates the stored value.
 */
package com.selnelix.libs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selnelix.core.res.AppResources;
import com.selnelix.libs.fonts.FontManager;

public class TextViewWithFont extends AppCompatTextView {

    private Typeface typeface;

    public TextViewWithFont(Context context) {
        this(context, null);
    }

    public TextViewWithFont(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * This constructor calls the three-argument super, so defStyleRes is used only for the font
     * attribute lookup and not for the base text view styling.
     */
    @RequiresApi(api = 21)
    public TextViewWithFont(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        applyFontAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyFontAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // In the layout editor no styled attributes are read, and the default font is shown.
        if (isInEditMode()) {
            return;
        }
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs,
                AppResources.StyleableResources.TextViewWithFont, defStyleAttr, defStyleRes);
        String fontAttribute =
                styledAttributes.getString(AppResources.StyleableResources.TextViewWithFont_fontType);
        // The TypedArray is recycled right after its one string is read and must not be used
        // afterwards.
        styledAttributes.recycle();

        // Without a fontType attribute the typeface stays null, so the default font is kept and
        // setTextAppearance does not override it.
        if (fontAttribute != null) {
            typeface = resolveTypeface(fontAttribute, context);
            setTypeface(typeface);
        }
    }

    /**
     * Make sure our font is correctly set after calling setTextAppearance
     *
     * @param context Android Activity Context
     * @param resID   Style resource ID
     */
    @Override
    public void setTextAppearance(Context context, int resID) {
        super.setTextAppearance(context, resID);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    private static Typeface resolveTypeface(final String fontType, Context context) {
        return FontManager.getInstance().getTypeface(fontType, context);
    }

    public void setTypeface(String fontType) {
        typeface = resolveTypeface(fontType, getContext());
        setTypeface(typeface);
    }
}
