package com.selnelix.libs.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnelix.libs.util.ViewUtils;

import de.sky.online.R;

/**
 * The player's next-best-action bar: one button per section (0 more episodes, 1 continue watching,
 * 2 watchlist, 3 more like this) and, on phones, an expand button that opens and closes the bar.
 */
public class NextBestActionControls extends LinearLayout {

    /**
     * Labels of the section buttons, in button id order.
     */
    private static final int[] BUTTON_LABELS = {
            R.string.nba_more_episodes,
            R.string.nba_continue_watching,
            R.string.nba_watch_list,
            R.string.nba_more_like_this
    };

    /**
     * Told of taps on the section buttons and of the bar being closed; the player's controls also
     * drive the next-best-action onboarding through it.
     */
    public interface OnButtonsClickListener {

        void onNbaItemClick(View view, int buttonId);

        void onNbaClosed();

        void setupOnboardingView(int arrowOrientation);

        void showNbaOnboarding(int viewId, int arrowOrientation);

        boolean isNbaOnboardingShowing();
    }

    /**
     * Told when the expand button opens (true) or closes (false) the bar.
     */
    public interface OnExpandControlsListener {

        void onExpandChanged(boolean expand);
    }

    private final LinearLayout buttonsContainer;
    private final TextView expandButton;
    private final TextView[] buttons = new TextView[BUTTON_LABELS.length];
    private final int[] contextualTints = new int[BUTTON_LABELS.length];

    private OnButtonsClickListener onButtonsClickListener;
    private OnExpandControlsListener onExpandControlsListener;
    private boolean useIconsOnly;
    private boolean expanded;

    public NextBestActionControls(Context context) {
        this(context, null);
    }

    public NextBestActionControls(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextBestActionControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        buttonsContainer = new LinearLayout(context);
        buttonsContainer.setId(R.id.nba_controls_buttons_container);
        buttonsContainer.setOrientation(HORIZONTAL);
        for (int i = 0; i < buttons.length; i++) {
            final int buttonId = i;
            TextView button = createButton(context, context.getString(BUTTON_LABELS[i]));
            button.setOnClickListener(v -> {
                if (onButtonsClickListener != null) {
                    onButtonsClickListener.onNbaItemClick(v, buttonId);
                }
            });
            buttons[i] = button;
            contextualTints[i] = ContextCompat.getColor(context, R.color.primary_300);
            buttonsContainer.addView(button);
        }
        addView(buttonsContainer);

        expandButton = createButton(context, "+");
        expandButton.setId(R.id.nba_controls_expand_button);
        expandButton.setOnClickListener(v -> setExpanded(!expanded));
        expandButton.setVisibility(GONE);
        addView(expandButton);
    }

    private static TextView createButton(Context context, String label) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setContentDescription(label);
        button.setTextColor(ContextCompat.getColor(context, R.color.nba_title));
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        button.setFocusable(true);
        return button;
    }

    public void setOnButtonsClickListener(OnButtonsClickListener listener) {
        this.onButtonsClickListener = listener;
    }

    public void setOnExpandControlsListener(OnExpandControlsListener listener) {
        this.onExpandControlsListener = listener;
    }

    /**
     * With icons only the buttons sit closer together; each keeps its word.
     */
    public void setUseIconsOnly(boolean useIconsOnly) {
        this.useIconsOnly = useIconsOnly;
        int padding = getResources().getDimensionPixelSize(R.dimen.nba_item_width) / (useIconsOnly ? 8 : 4);
        for (TextView button : buttons) {
            button.setPadding(padding, padding, padding, padding);
        }
    }

    public boolean isUseIconsOnly() {
        return useIconsOnly;
    }

    public void setButtonsVisibility(int visibility) {
        buttonsContainer.setVisibility(visibility);
    }

    /**
     * Phones show the expand button; the section buttons then stay hidden until it opens them.
     */
    public void setShowExpandButton(boolean show) {
        expandButton.setVisibility(show ? VISIBLE : GONE);
        buttonsContainer.setVisibility(show && !expanded ? GONE : VISIBLE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        buttonsContainer.setVisibility(expand ? VISIBLE : GONE);
        expandButton.setText(expand ? "-" : "+");
        if (onExpandControlsListener != null) {
            onExpandControlsListener.onExpandChanged(expand);
        }
    }

    /**
     * Closes the bar opened by the expand button; nothing happens while it is closed.
     */
    public void dismissMenu() {
        if (expanded) {
            setExpanded(false);
        }
    }

    /**
     * The button's left edge within this bar, in pixels.
     */
    public int getButtonOffset(int buttonId) {
        return buttonsContainer.getLeft() + buttons[buttonId].getLeft();
    }

    /**
     * The button's horizontal centre on the screen.
     */
    public float getButtonCenterX(int buttonId) {
        Rect bounds = new Rect();
        buttons[buttonId].getGlobalVisibleRect(bounds);
        return bounds.centerX();
    }

    public View getButton(int buttonId) {
        return buttons[buttonId];
    }

    /**
     * State 0 is the plain state; any other marks the button active.
     */
    public void setButtonState(int buttonId, int state) {
        buttons[buttonId].setActivated(state != 0);
    }

    /**
     * The primary colour fills the selected button, the secondary one highlights it when pressed
     * or focused; the secondary also becomes the button's contextual tint.
     */
    public void setButtonColors(int buttonId, int primary, int secondary) {
        ViewUtils.applyButtonStyle(buttons[buttonId], primary, secondary, getContext());
        contextualTints[buttonId] = secondary;
    }

    public void setButtonSelected(int buttonId, boolean selected) {
        buttons[buttonId].setSelected(selected);
    }

    public void clearSelection() {
        for (TextView button : buttons) {
            button.setSelected(false);
        }
    }

    /**
     * The channels button (id 4) stands outside the bar: choosing it only clears the bar's tints.
     */
    public void setButtonContextualTint(int buttonId) {
        clearButtonContextualTint();
        if (buttonId < buttons.length) {
            buttons[buttonId].setTextColor(contextualTints[buttonId]);
        }
    }

    public void clearButtonContextualTint() {
        int color = ContextCompat.getColor(getContext(), R.color.nba_title);
        for (TextView button : buttons) {
            button.setTextColor(color);
        }
    }
}
