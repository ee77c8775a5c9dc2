/*
 * Button that applies a font file named in its XML attributes, loaded through FontManager, and
 * re-applies it whenever a text appearance is set.
 */
package com.selnelix.view.widget;

import com.selnelix.corecomponents.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.selnelix.corecomponents.util.FontManager;

public class NowTvCustomButton extends AppCompatButton {

	private Typeface customTypeface;

	public NowTvCustomButton(Context context) {
		this(context, null, 0);
	}

	public NowTvCustomButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NowTvCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyCustomFont(context, attrs);
	}

	private void applyCustomFont(Context context, AttributeSet attrs) {
		// Skipped in layout previews and for code-only construction, leaving the default typeface.
		if (isInEditMode() || attrs == null) {
			return;
		}
		final String fontFile;

		final TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.NowTvCustomButton, 0, 0);

		// Index 0 of the styleable holds the font file name; it is null when not set.
		fontFile = attributeArray.getString(0);
		attributeArray.recycle();

		if (fontFile != null) {
			customTypeface = loadTypeface(fontFile, context);
			setTypeface(customTypeface);
		}

	}

	/**
	 * Static, so any caller can load a font by file name through the same FontManager instance.
	 */
	public static Typeface loadTypeface(final String fontFile, Context context) {
		return FontManager.getInstance().getTypeface(fontFile, context);
	}

	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		if (customTypeface != null) {
			setTypeface(customTypeface);
		}
	}

}
