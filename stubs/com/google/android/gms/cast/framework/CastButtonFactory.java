// Stands in for the Google Cast framework's cast button factory (play-services-cast-framework, whose own one reads
// the route selector from the framework's engine in the Play services app, which no host here has): it gives a
// menu item's route provider, or a route button, the selector of the cast context's receiver application.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;

import java.util.Locale;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException(String.format(Locale.ROOT,
                    "menu doesn't contain a menu item whose ID is %d.", menuResourceId));
        }
        if (!(MenuItemCompat.getActionProvider(item) instanceof MediaRouteActionProvider)) {
            throw new IllegalArgumentException(String.format(Locale.ROOT,
                    "menu item with ID %d doesn't have a MediaRouteActionProvider.", menuResourceId));
        }
        ((MediaRouteActionProvider) MenuItemCompat.getActionProvider(item))
                .setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
        return item;
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        if (button != null) {
            button.setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
        }
    }
}
