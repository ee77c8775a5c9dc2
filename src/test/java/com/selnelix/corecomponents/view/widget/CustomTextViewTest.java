/*
 * Runs under Robolectric and checks that a CustomTextView built from an AttributeSet takes its
 * text from the registered TextResolver through the labelKey attribute, and its typeface from the
 * registered font provider through the fontType attribute. Both static hooks are set before the
 * view is constructed. The assertions run straight after construction, so the view resolves both
 * while it is being built.
 */
package com.selnelix.corecomponents.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.selnelix.corecomponents.R;
import com.selnelix.corecomponents.util.FontManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomTextViewTest {

    @Test
    public void takesItsFontAndLabelFromItsAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomTextView.setFontProvider(FontManager.getInstance());
        CustomTextView.setLocaliser(new TextResolver() {
            @Override
            public String resolveResourceString(Resources resources, int resId) {
                return resources.getString(resId);
            }

            @Override
            public String resolveKeyString(String key) {
                // The prefix shows in the assertion that the text came from resolveKeyString, not
                // from a string resource.
                return "label:" + key;
            }
        });
        // The font name is read from resources so that the view and the later FontManager lookup
        // use the same name.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontType, activity.getString(R.string.font_bold))
                .addAttribute(R.attr.labelKey, "welcome")
                .build();

        CustomTextView view = new CustomTextView(activity, attrs);

        assertEquals("label:welcome", view.getText().toString());
        Typeface typeface = view.getTypeface();
        assertNotNull(typeface);
        // The typeface is not the platform default, and it equals FontManager's typeface for the
        // same name and context, so it came from the provider.
        assertNotSame(Typeface.DEFAULT, typeface);
        assertEquals(typeface, FontManager.getInstance().getTypeface(activity.getString(R.string.font_bold), activity));
    }
}
