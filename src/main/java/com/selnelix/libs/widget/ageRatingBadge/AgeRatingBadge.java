/*
 * A text view whose own text decides whether it shows. The model judges the current text for both
 * visibility and background colour. The badge is re-checked when the model is set and on every
 * text change, and it is hidden while no model is set. Every setVisibility call, from this class
 * or from outside, reports the resulting state to the listener.
 */
package com.selnelix.libs.widget.ageRatingBadge;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.design.resources.R;

public class AgeRatingBadge extends CustomTextView {

    private AgeRatingBadgeModel model;

    private AgeRatingBadgeListener listener;

    public AgeRatingBadge(Context context) {
        super(context);
    }

    public AgeRatingBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgeRatingBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAgeRatingBadgeModel(AgeRatingBadgeModel model) {
        this.model = model;
        updateVisibility();
    }

    private void updateVisibility() {
        // The same current text is passed to both model queries, so visibility and colour are
        // judged on one value.
        if (model != null && model.isBadgeVisible(String.valueOf(getText()))) {
            setVisibility(VISIBLE);
            Integer colorInt = model.getBadgeColor(String.valueOf(getText()));
            // When the model gives no colour, the background set for earlier text stays in place.
            if (colorInt != null) {
                setBadgeBackgroundColorTo(colorInt);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void setBadgeBackgroundColorTo(Integer colorInt) {
        // A fresh drawable is built from the resource's constant state, so the tint is applied to
        // a new instance. SRC_IN keeps the circle's shape and alpha and replaces its colour.
        Drawable.ConstantState state = getResources().getDrawable(R.drawable.age_rating_circle).getConstantState();
        if (state != null) {
            Drawable drawable = state.newDrawable();
            drawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
            setBackground(drawable);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Text set before a model exists, including text set while the view is being built, leaves
        // the badge GONE.
        updateVisibility();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The listener is told on every call, even when the visibility did not change, so repeated
        // shown or hidden callbacks are possible.
        notifyListener();
    }

    public void setListener(AgeRatingBadgeListener listener) {
        this.listener = listener;
        // A newly set listener is told the current state at once, without waiting for a change.
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            if (getVisibility() == VISIBLE) {
                listener.onBadgeShown();
            } else {
                listener.onBadgeHidden();
            }
        }
    }

    public interface AgeRatingBadgeListener {
        void onBadgeShown();

        void onBadgeHidden();
    }
}
