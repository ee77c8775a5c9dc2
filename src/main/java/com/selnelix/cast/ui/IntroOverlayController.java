/*
 * Shows the Cast introductory overlay, anchored on a visible menu item or, failing that, on a
 * route button when a cast route is available. The show step is posted to a Handler, and the
 * builder sets the colour, a localised title and single-time mode. The overlay stays in a field
 * until its dismiss listener removes it and clears the field. isOverlayShowing reads that field so
 * that a second overlay is not started while one is on screen.
 */
package com.selnelix.cast.ui;

import android.app.Activity;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.selnelix.corecomponents.util.FontManager;
import com.selnelix.services.ReactModules;

import de.sky.online.R;

public class IntroOverlayController {
    private Handler handler;
    private IntroductoryOverlay overlay;

    public IntroOverlayController(){
        // Handler() binds to the calling thread's Looper, so the posted show calls run on the
        // thread that constructed this controller.
        this(new Handler());
    }

    private IntroOverlayController(Handler handler){
        this.handler = handler;
    }

    public void showOverlay(Activity activity, MenuItem menuItem, MediaRouteButton mediaRouteButton) {
        if (isOverlayShowing()) {
            return;
        }
        // The menu item is preferred; the button is considered only when the item is missing or
        // hidden.
        if (menuItem != null && menuItem.isVisible()) {
            handler.post(() -> showOverlayForMenuItem(menuItem, activity));
        }else if (mediaRouteButton != null && MediaRouter
                .getInstance(activity.getApplicationContext())
                .isRouteAvailable(mediaRouteButton.getRouteSelector(), 0)) {
                handler.post(() -> showOverlayForButton(mediaRouteButton, activity));
        }
    }

    private void showOverlayForMenuItem(MenuItem menuItem, Activity activity) {
        overlay = createOverlayForMenuItem(menuItem, activity);
        overlay.show();

        // The header text is restyled only when the overlay is itself a View that contains the
        // help text view; otherwise it keeps the default styling.
        if (overlay instanceof View) {
            View overlayViewGroup = (View) overlay;
            View helpTextView = overlayViewGroup.findViewById(R.id.cast_featurehighlight_help_text_header_view);
            if (helpTextView != null && helpTextView instanceof TextView) {
                styleOverlayText((TextView) helpTextView);
            }
        }
    }

    private void showOverlayForButton(MediaRouteButton mMediaRouteButton, Activity activity) {
        overlay = createOverlayForButton(mMediaRouteButton, activity);
        overlay.show();
    }

    private void styleOverlayText(TextView helpTextView) {
        String fontKey =  helpTextView.getResources().getString(R.string.font_regular);
        helpTextView.setTypeface(FontManager.getInstance().getTypeface(fontKey , helpTextView.getContext()));
        helpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, helpTextView.getResources().getDimension(R.dimen.cast_intro_overlay_text_size));
        CharSequence helpText = helpTextView.getText();

        helpTextView.setText(helpText);
    }

    private IntroductoryOverlay createOverlayForMenuItem(MenuItem menuItem, Activity activity) {
        IntroductoryOverlay.Builder builder = new IntroductoryOverlay.Builder(activity, menuItem);
        return buildOverlay(builder);
    }

    private IntroductoryOverlay createOverlayForButton(MediaRouteButton mediaRouteButton, Activity activity) {
        IntroductoryOverlay.Builder builder = new IntroductoryOverlay.Builder(activity, mediaRouteButton);
        return buildOverlay(builder);
    }

    private IntroductoryOverlay buildOverlay(IntroductoryOverlay.Builder builder) {
        // The served builder holds its activity under zzc(), the first commit's getActivity().
        String resourceName = builder.zzc().getResources().getString(R.string.chromecast_introdution_overlay);
        // setSingleTime lets the framework show this overlay only once, so later calls may build
        // it without displaying anything.
        return builder.setOverlayColor(R.color.cast_intro_background)
                .setTitleText(ReactModules.getLocaliser().getLabel(resourceName))
                .setSingleTime()
                .setOnOverlayDismissedListener(this::dismissOverlay)
                .build();
    }

    private void dismissOverlay() {
        // Clearing the field makes isOverlayShowing false and allows showOverlay to proceed again.
        overlay.remove();
        overlay = null;
    }

    public boolean isOverlayShowing() {
        // An overlay that is built but is not a View, or is not yet shown, counts as not showing.
        return overlay != null && overlay instanceof View && ((View)overlay).isShown();
    }

}
