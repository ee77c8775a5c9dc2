/*
 * Shows a banner that slides down from above, stays for a set time, then slides back up.
 * Constructors read the on-screen duration from an XML attribute, falling back to an integer
 * resource. They inflate the layout and build two translationY animators: show moves to 0, and
 * hide moves to minus the action bar height after a delay of the on-screen duration.
 * showMessageWithListener sets the text and plays the two in sequence.
 */
package com.selnelix.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;


import de.sky.online.R;

public class NotificationDropdown extends LinearLayout {
	private TextView messageView;
	private ObjectAnimator showAnimator;
	private ObjectAnimator hideAnimator;
	private int hiddenTranslationY;
	private int onScreenDuration;

	public NotificationDropdown(Context context) {
		super(context);
		readAttributes(context, null);
		initViews(context);
	}

	public NotificationDropdown(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initViews(context);
	}

	public NotificationDropdown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initViews(context);
	}

	public NotificationDropdown(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		readAttributes(context, attrs);
		initViews(context);
	}

	/**
	 * Index 0 of the styleable holds the duration. The resource default applies when there are no
	 * attributes or no value.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			final TypedArray styleables = context.obtainStyledAttributes(attrs, R.styleable.NotificationDropdown, 0, 0);
			if (styleables != null) {
				onScreenDuration = styleables.getInteger(0,
				                                         getResources().getInteger(R.integer.notification_popup_on_screen_duration));
				styleables.recycle();
			} else {
				onScreenDuration = getResources().getInteger(R.integer.notification_popup_on_screen_duration);
			}
		} else {
			onScreenDuration = getResources().getInteger(R.integer.notification_popup_on_screen_duration);
		}
	}

	private void initViews(Context context) {
		LayoutInflater inflater;
		View root;
		inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.notification_popup, this);

		messageView = (TextView) root.findViewById(R.id.message);

		final Resources resources = context.getResources();
		final int animationDuration = resources.getInteger(R.integer.notification_popup_animation_duration);

		final TypedValue tv = new TypedValue();
		// If the theme lacks actionBarSize, hiddenTranslationY stays 0 and the banner is never
		// moved off screen. For example, 56 dp at density 3 gives −168 px.
		if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
			hiddenTranslationY = -1 * TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		showAnimator = ObjectAnimator.ofFloat(this, "translationY", 0);
		// The hide target is fixed here, so later theme or size changes do not move it.
		hideAnimator = ObjectAnimator.ofFloat(this, "translationY", hiddenTranslationY);
		// The delay counts from the end of the show animation inside the sequence. With 3000 ms,
		// the banner slides in, waits 3 s, then slides out.
		hideAnimator.setStartDelay(onScreenDuration);

		showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		showAnimator.setDuration(animationDuration);

		hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		hideAnimator.setDuration(animationDuration);

		// Starts hidden above its layout position.
		setTranslationY(hiddenTranslationY);
	}

	public void showMessage(String message) {
		showMessageWithListener(message, null);
	}

	public void showMessageWithListener(String message, Animator.AnimatorListener animationListener) {
		final AnimatorSet animatorSet = new AnimatorSet();
		messageView.setText(message);
		// Remeasures for the new text length.
		requestLayout();

		animatorSet.playSequentially(showAnimator, hideAnimator);
		animatorSet.start();
		if (animationListener != null) {
			// The listener receives the whole set's events, so its end fires after the hide
			// animation finishes.
			animatorSet.addListener(animationListener);
		}
	}

}
