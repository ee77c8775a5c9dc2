/*
 * Shows a profile card with a localised header, body text and a colored circle. The layout is
 * inflated and the circle's background layer is looked up once at construction. bind then colors
 * the circle and header from a palette and fills the given name into the body label.
 */
package com.selnelix.view.widget.gridview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.services.ReactModules;

import de.sky.online.R;

public class ColdPrecsProfileView extends LinearLayout {

    private GradientDrawable circleBackground;
    private CustomTextView headerView;
    private CustomTextView bodyView;

    public ColdPrecsProfileView(Context context) {
        super(context);
        initViews(context);
    }

    public ColdPrecsProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ColdPrecsProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cold_precs_profile_view, this);

        headerView = view.findViewById(R.id.cold_profile_header);
        bodyView = view.findViewById(R.id.cold_profile_body);
        // The header text is set once here; bind changes only its color.
        headerView.setText(ReactModules.getLocaliser().getLabel(getResources().getString(R.string.label_cold_profile_header)));

        ImageView circleView = view.findViewById(R.id.precs_circle);
        // The casts require the circle image's drawable to be a layer list whose layer with this
        // id is a GradientDrawable.
        LayerDrawable circleContent = (LayerDrawable) circleView.getDrawable();
        circleBackground = (GradientDrawable) circleContent.findDrawableByLayerId(R.id.precs_circle_background);
    }

    /**
     * Can be called repeatedly to recolor and relabel the same view. The circle takes the
     * palette's primary color and the header its tertiary color.
     */
    public void bind(String name, ColorPalette colorPalette) {
        circleBackground.setColor(colorPalette.getPrimaryColor());
        // The localised body label serves as the format string with name as its single argument.
        bodyView.setText(String.format(ReactModules.getLocaliser().getLabel(getResources().getString(R.string.label_cold_profile_body)), name));
        headerView.setTextColor(colorPalette.getTertiaryColor());
    }
}
