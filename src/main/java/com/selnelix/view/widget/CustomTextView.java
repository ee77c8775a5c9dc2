/*
 * A TextView that applies a custom font and sets its text from layout attributes when it is
 * inflated. The constructor reads a font name, a localisation key and a text resource id from the
 * CustomTextView styleable. It loads the font through FontLoader and gets the text from the
 * Localisation singleton. The loaded typeface is kept in a field so that setTextAppearance can
 * apply it again after the base class has reset the text style.
 */
package com.selnelix.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selnelix.R;
import com.selnelix.localisation.Localisation;
import com.selnelix.util.FontLoader;

/**
 * A wrapper to load and use custom fonts in TextView's.
 */
public class CustomTextView extends AppCompatTextView {

  private Typeface typeface;

  public CustomTextView(Context context) {
    this(context, null);
  }

  public CustomTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // In the layout editor it stops before reading attributes or calling the FontLoader and
    // Localisation singletons.
    if (isInEditMode()) {
      return;
    }

    // Indices 0, 1 and 2 are positional and must match the order of the attributes in
    // R.styleable.CustomTextView.
    final TypedArray typedArray =
        getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView, defStyle, 0);
    final String customfont = typedArray.getString(0);
    final String customSpecialKeyValue = typedArray.getString(1);
    final int textRes = typedArray.getResourceId(2, 0);

    // The array is recycled only after all three values have been copied into locals.
    typedArray.recycle();

    if (customfont != null) {
      typeface = loadTypeface(customfont, context);
      setTypeface(typeface);
    }

    // A resource id wins over the key. getResourceId returns 0 when the attribute is absent. If
    // neither is given, any text set in the XML stays.
    if (textRes > 0) {
      setText(Localisation.getInstance().getText(getResources(), textRes));
    } else if (customSpecialKeyValue != null) {
      setText(Localisation.getInstance().getText(customSpecialKeyValue));
    }
  }

  /**
   * Public and static so other code can load a font through the same FontLoader as this view.
   */
  public static Typeface loadTypeface(String fontName, Context context) {
    return FontLoader.getInstance().getTypeface(fontName, context);
  }

  @Override
  public void setTextAppearance(Context context, int resid) {
    super.setTextAppearance(context, resid);
    // Applies the font again only when a custom font was set; otherwise the appearance's own
    // typeface stays.
    if (null != typeface) {
      setTypeface(typeface);
    }
  }
}
