// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters, not served).
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Sets a text view's text only when it differs, so an unchanged binding does not reset the cursor or layout.
 */
public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence current = view.getText();
        if (text == current || (text == null && current.length() == 0)) {
            return;
        }
        if (text != null && TextUtils.equals(text, current)) {
            return;
        }
        view.setText(text);
    }
}
