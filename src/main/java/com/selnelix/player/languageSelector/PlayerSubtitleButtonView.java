/*
 * Subtitle button that adds painting to BasePlayerSubtitleButtonView: on request it sets its
 * gradient to the theme color or to the transparent color resource.
 */
package com.selnelix.player.languageSelector;

import android.content.Context;
import android.util.AttributeSet;

import com.selnelix.corecomponents.util.ColorUtils;

import de.sky.online.R;

public class PlayerSubtitleButtonView extends BasePlayerSubtitleButtonView {

    public PlayerSubtitleButtonView(Context context) {
        super(context);
    }

    public PlayerSubtitleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyThemeColor() {
        // Passes themeColor unchanged: the nowtv_green color value from initView, or the value
        // from setThemeColor.
        ColorUtils.setGradientColor(this, themeColor);
    }

    public void applyTransparentColor() {
        // Reads the transparent color resource on each call.
        ColorUtils.setGradientColor(this, getResources().getColor(R.color.transparent));
    }
}
