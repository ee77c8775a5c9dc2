package com.selnelix.view.widget.download.icons;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.selnelix.view.widget.download.DownloadContract.StyleResolver;

import de.sky.online.R;

/**
 * Builds style resolvers from a caller color plus fixed white and grey color resources read from
 * the context.
 */
public class DownloadIconFactory {

    public static StyleResolver createStandard(Context context, int color) {
        int greyColor = greyColor(context);
        int whiteColor = whiteColor(context);
        return new DownloadIconSet(color, whiteColor, greyColor);
    }

    public static StyleResolver createDefault(Context context, int color) {
        int greyColor = greyColor(context);
        int whiteColor = whiteColor(context);
        return new DefaultDownloadIconSet(color, whiteColor, greyColor);
    }

    /**
     * Creates an icon set that also shows the delete state.
     *
     * @param context Context to extract colors from resources
     * @param color color for progress icons
     * @param underProgressIcon swaps the colors used in the default state
     * @return style resolver for deletable icon set
     */
    public static StyleResolver createDeletable(Context context, int color, boolean underProgressIcon) {
        int greyColor = greyColor(context);
        int whiteColor = whiteColor(context);

        // Only the delete set uses this resource color, and only in the default state;
        // underProgressIcon decides which slot it fills.
        int swapDown = progressIconColor(context);
        return new DeleteDownloadIconSet(color, whiteColor, greyColor, swapDown, underProgressIcon);
    }

    private static int progressIconColor(Context context) {
        return ContextCompat.getColor(context, R.color.download_icon_color_ents_pdp);
    }

    private static int greyColor(Context context) {
        return ContextCompat.getColor(context, R.color.download_grey);
    }

    private static int whiteColor(Context context) {
        return ContextCompat.getColor(context, R.color.download_white);
    }
}
