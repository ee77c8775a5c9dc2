// Stand-in for androidx.databinding.adapters.RatingBarBindingAdapter (databinding-adapters, not served).
package androidx.databinding.adapters;

import android.widget.RatingBar;

/**
 * Sets a rating bar's rating only when it differs.
 */
public class RatingBarBindingAdapter {

    public static void setRating(RatingBar view, float rating) {
        if (view.getRating() != rating) {
            view.setRating(rating);
        }
    }
}
