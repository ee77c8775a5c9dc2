/*
 * Static helpers for view size and button backgrounds. measure reports a view's natural size.
 * applyButtonStyle builds a state list that uses rounded flavour colors for selected buttons and
 * resource drawables otherwise. updateHighlight moves the highlight to one NowTvImageView in a
 * group.
 */
package com.selnelix.libs.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import de.sky.online.R;

public class ViewUtils {

	public static Point measure(View v) {
		// UNSPECIFIED specs let the view choose its own size, so the point is its natural width
		// and height for this pass.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return new Point(v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	public static void applyButtonStyle(View button, int flavourColorDefault, int flavourColorHighlight, Context context) {
		StateListDrawable listDrawable = new StateListDrawable();

		int[] selectedPressed = {android.R.attr.state_pressed, android.R.attr.state_selected};
		int[] selectedFocused = {android.R.attr.state_focused, android.R.attr.state_selected};
		int[] selectedHovered = {android.R.attr.state_hovered, android.R.attr.state_selected};
		int[] selected = {android.R.attr.state_selected};
		int[] pressed = {android.R.attr.state_pressed};
		int[] focused = {android.R.attr.state_focused};
		int[] hovered = {android.R.attr.state_hovered};
		int[] base = {};

		Drawable selectedDrawable = createCornerDrawable(flavourColorDefault);
		Drawable highlightDrawable = createCornerDrawable(flavourColorHighlight);
		Drawable mouseOverDrawable = ContextCompat.getDrawable(context, R.drawable.nba_button_bg_active);
		Drawable defaultDrawable = ContextCompat.getDrawable(context, R.drawable.nba_button_bg);

		// StateListDrawable uses the first entry whose states all match. The
		// selected-plus-pressed, focused and hovered entries must therefore come before plain
		// selected, and the empty base set goes last as the catch-all. For example, a selected,
		// focused button matches selectedFocused and gets the highlight color.
		listDrawable.addState(selectedPressed, highlightDrawable);
		listDrawable.addState(selectedFocused, highlightDrawable);
		listDrawable.addState(selectedHovered, highlightDrawable);
		listDrawable.addState(selected, selectedDrawable);
		listDrawable.addState(pressed, mouseOverDrawable);
		listDrawable.addState(focused, mouseOverDrawable);
		listDrawable.addState(hovered, mouseOverDrawable);
		listDrawable.addState(base, defaultDrawable);

		setBackground(button, listDrawable);
	}

	public static void updateHighlight(View view, View[] buttons) {
		//Update the highlight
		for (View b : buttons) {
			if (b instanceof NowTvImageView) {
				((NowTvImageView) b).setHighlight(false);
			}
		}

		if (view instanceof NowTvImageView) {
			((NowTvImageView) view).setHighlight(true);
		}
	}

	private static void setBackground(View v, Drawable d) {
		v.setBackground(d);
	}

	private static Drawable createCornerDrawable(int color) {
		GradientDrawable g = new GradientDrawable();
		// A radius far larger than any button gives fully rounded, pill-shaped ends at any size.
		g.setCornerRadius(10000f);
		g.setColor(color);
		return g;
	}
}
