/*
 * Horizontal layout that pairs a text view limited to maxLines with an expand icon at its bottom
 * right, shown only when the text needs more lines. setText records whether the text changed and
 * requests layout. onLayout then counts lines, and updateOverflow sets the icon's visibility and
 * the overflowing flag, which toggle checks before expanding or collapsing. expand and collapse
 * change the line limit, icon rotation and padding, notify the ExpandListener after the next
 * global layout, and update the accessibility description.
 */
package com.selnelix.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.selnelix.accessibility.MockAwareContentDescriptionSetter;
import com.selnelix.corecomponents.view.widget.CustomTextView;

import de.sky.online.R;

/**
 * A LinearLayout wrapping a TextView and an ImageView which is an icon for expanding the TextView.
 */
public class ExpandableTextView extends LinearLayout {

    private boolean expanded = false;
    /**
     * Stays true once overflow is found. updateOverflow recomputes only while this is false or
     * after a text change.
     */
    private boolean overflowFlag;
    /**
     * Set by setText when the new text differs from the current text, and cleared by
     * updateOverflow once it has recomputed.
     */
    private boolean textChanged;

    private TextView textView;
    private ImageView expandIcon;
    private int lineCount;
    /**
     * Collapsed line limit, read from the first styleable attribute or, failing that, from the
     * show_synopsis_max_lines integer resource.
     */
    private int maxLines;

    /**
     * Result of the last updateOverflow run; toggle does nothing while it is false.
     */
    private boolean overflowing;
    private MockAwareContentDescriptionSetter tracker;

    private ExpandListener expandListener;

    public ExpandableTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    public boolean isOverflowing() {
        return overflowing;
    }

    /**
     * Sets TextView to the given text.
     *
     * @param text A string text to set to TextView
     */
    public void setText(CharSequence text) {
        // Compares with equals before replacing the text. Passing null counts as a change, because
        // equals(null) is false.
        this.textChanged = !textView.getText().equals(text);
        textView.setText(text);
        // Requests a new layout so onLayout can recount the lines of the new text.
        requestLayout();
    }

    /**
     * Gets the CharSequence text of the TextView
     *
     * @return the CharSequence text of the TextView
     */
    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * To expand this TextView
     */
    public void expand() {
        expandIcon.setRotation(180);
        // Removes the line limit entirely; collapse puts maxLines back.
        textView.setMaxLines(Integer.MAX_VALUE);
        resetPadding();
        expanded = true;
        if (expandListener != null) {
            // The listener runs once, after the next global layout, so it sees the expanded size.
            // It removes itself before notifying so later layouts do not call it again.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    expandListener.onExpand();
                }
            });
        }
        tracker.setContentDescription(this, "expand");
    }

    /**
     * To collapse this TextView
     */
    public void collapse() {
        expandIcon.setRotation(0);
        textView.setMaxLines(maxLines);
        // Collapsed padding is applied only when the text reports at least maxLines lines; shorter
        // text keeps its current padding.
        if (textView.getLineCount() >= maxLines) {
            applyCollapsedPadding();
        }
        expanded = false;

        if (expandListener != null) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    expandListener.onCollapse();
                }
            });
        }
        tracker.setContentDescription(this, "collapse");
    }

    /**
     * Sets a listener to collapse or expand details
     *
     * @param expandListener listener to collapse or expand details.
     */
    public void setOnExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Applies the collapsed padding without changing the expanded state
     */
    public void collapseSilently() {
        applyCollapsedPadding();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Runs only when this view's bounds changed. A layout pass with unchanged bounds keeps
            // the previous line count and overflow state.
            lineCount = textView.getLineCount();
            overflowing = updateOverflow();
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The tracker must exist before the content description is set on the next line.
        initTracker();

        tracker.setContentDescription(this, "collapse");
        TypedArray ta = getContext().obtainStyledAttributes(
                attrs, R.styleable.ExpandableTextView, defStyleAttr, 0);

        if (ta != null) {
            // first attribute of the styleable: maximum collapsed lines
            maxLines = ta.getInteger(
                    0,
                    getResources().getInteger(R.integer.show_synopsis_max_lines));
            ta.recycle();
        }

        setOrientation(HORIZONTAL);
        // maxLines is read above before initTextView, which applies it to the new text view. The
        // icon is added after the text, so it sits to the text's right.
        initTextView(context, attrs, defStyleAttr);
        setImageViewAttributes(context);
        // One-shot listener: after the first global layout the line count is known, so text that
        // reaches maxLines gets the collapsed padding straight away.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (textView.getLineCount() >= maxLines) {
                    applyCollapsedPadding();
                }
            }
        });
    }

    private void initTracker() {
        tracker = new MockAwareContentDescriptionSetter(false);
    }

    private void setImageViewAttributes(Context context) {
        expandIcon = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom gravity keeps the icon level with the last visible line.
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.details_ent_page_more_less_margin_left);
        expandIcon.setLayoutParams(params);
        expandIcon.setImageDrawable(ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.episode_synopsis_expander_icon,
                null));
        addView(expandIcon);
    }

    private void initTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Built with this layout's own attributes and style, so XML text attributes reach the
        // inner text view. Weight 1 below lets it take the width the icon leaves.
        textView = new CustomTextView(context, attrs, defStyleAttr);
        //noinspection Range
        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1);
        textView.setMaxLines(maxLines);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1);
        textView.setLayoutParams(params);
        addView(textView);
    }

    private boolean updateOverflow() {
        // Example with maxLines 3: five counted lines make the icon visible and set overflowing.
        // Two lines hide the icon with INVISIBLE, which still reserves its space, and reset the
        // padding.
        if (!overflowFlag || textChanged) {
            if (lineCount > maxLines) {
                expandIcon.setVisibility(VISIBLE);
                overflowFlag = true;
            } else {
                expandIcon.setVisibility(View.INVISIBLE);
                resetPadding();
                overflowFlag = false;
            }
            textChanged = false;
        }
        return overflowFlag;
    }

    /**
     * Toggles between expand and collapse
     */
    public void toggle() {
        if (overflowing) {
            // Rotation 0 marks the collapsed state and expand sets 180, so the icon's rotation
            // decides the direction.
            if (expandIcon.getRotation() == 0) {
                expand();
            } else {
                collapse();
            }
        }
    }

    private void applyCollapsedPadding() {
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        // The collapsed state uses a bottom margin on the text plus bottom paddings on the text
        // and the icon; resetPadding sets all three back to 0.
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.details_description_margin_bottom);
        textView.setLayoutParams(layoutParams);

        textView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.details_description_negative_padding_bottom));
        expandIcon.setPadding(0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.expanding_synopsis_bottomm_margin));
    }

    private void resetPadding() {
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        textView.setLayoutParams(layoutParams);
        textView.setPadding(0, 0, 0, 0);
        expandIcon.setPadding(0, 0, 0, 0);
    }

    /**
     * Both callbacks run after the layout that follows expand or collapse, and only if a listener
     * was set at the time of that call.
     */
    public interface ExpandListener {
        void onExpand();

        void onCollapse();
    }
}
