/*
 * Puts the main layout on a bare AppCompatActivity, binds a MenuToolbarController to it and checks
 * showMenuItem against the drawer and the toolbar. A selected item closes an open drawer, titles
 * the toolbar and paints it with the value passed as badge count. An unselected item with badge
 * count 0 leaves the drawer open and gives the toolbar the tertiary_200 color. closeDrawerIfOpen
 * reports whether the drawer was open.
 */
package com.selnelix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selnelix.data.model.MenuItemModel;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Choosing a menu item on the main screen closes the drawer and shows the item in the toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuToolbarControllerTest {

    @Test
    public void chosenItemClosesTheDrawerAndTitlesTheToolbar() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The layout is set first, so the activity already holds the views when bindViews is
        // handed it.
        activity.setContentView(R.layout.activity_main);
        MenuToolbarController menu = new MenuToolbarController();
        menu.bindViews(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View toolbar = activity.findViewById(R.id.toolbar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The drawer starts closed, so there is nothing to close.
        assertFalse(menu.closeDrawerIfOpen());
        // Opening without animation makes the drawer open at once, with no frames to run.
        drawer.openDrawer(GravityCompat.START, false);
        menu.showMenuItem(MenuItemModel.builder().setTitle("Movies").setBadgeCount(0xFF112233).setSelected(true).build());
        // The closing is animated, so frames must run before the drawer reads as closed.
        settle(drawer);

        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Movies", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(0xFF112233, ((ColorDrawable) toolbar.getBackground()).getColor());

        drawer.openDrawer(GravityCompat.START, false);
        menu.showMenuItem(MenuItemModel.builder().setTitle("Kids").setBadgeCount(0).setSelected(false).build());
        // The unselected item leaves the drawer open, so no settle is needed here.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(ContextCompat.getColor(activity, R.color.tertiary_200), ((ColorDrawable) toolbar.getBackground()).getColor());
        // True because the drawer was still open at this point.
        assertTrue(menu.closeDrawerIfOpen());
    }

    /** Runs the drawer's slide frame by frame, as drawing the screen does. */
    private static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms is about a second of simulated time; computeScroll advances the
        // drawer's slide, which idling the looper alone does not do without drawing.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
