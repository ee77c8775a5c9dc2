/*
 * Controls the activity's toolbar, its navigation drawer and an optional React root view.
 * bindViews must run before any other method. The React view may be absent from the layout, so
 * each method that touches it checks for null first. showMenuItem keeps the last shown menu item,
 * and getMenuItem returns it.
 */
package com.selnelix.menu;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.react.ReactRootView;
import com.selnelix.data.model.MenuItemModel;

import de.sky.online.R;

public class MenuToolbarController {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private TextView titleView;
    private ReactRootView reactView;

    private MenuItemModel menuItem;

    public void bindViews(final Activity view) {
        titleView = view.findViewById(R.id.title);
        toolbar = view.findViewById(R.id.toolbar);
        drawerLayout = view.findViewById(R.id.drawer_layout);
        reactView = view.findViewById(R.id.rct_leaving_soon);
    }

    /**
     * Returns true only when the start drawer was open and a close was requested. False means
     * nothing was changed.
     */
    public boolean closeDrawerIfOpen() {
        boolean result = false;
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            result = true;
        }
        return result;
    }

    public void showMenuItem(final MenuItemModel menuItemModel) {
        menuItem = menuItemModel;
        if (menuItemModel.isSelected()) {
            drawerLayout.closeDrawers();
        }
        // A null title is shown as an empty string.
        titleView.setText(menuItemModel.getTitle() != null ? menuItemModel.getTitle() : "");
        // A non-zero badge count is used directly as the background colour. Zero falls back to the
        // tertiary_200 colour resource.
        final int backgroundColor = menuItemModel.getBadgeCount() != 0 ? menuItemModel.getBadgeCount() :
                ContextCompat.getColor(toolbar.getContext(), R.color.tertiary_200);
        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setVisibility(View.VISIBLE);
    }

    public boolean hasReactChildren() {
        // True only when the view exists and already holds at least one child.
        return reactView != null && reactView.getChildCount() > 0;
    }

    public void hideReactView() {
        if (reactView != null) {
            reactView.setVisibility(View.GONE);
        }
    }

    public void dismissReactView() {
        if (reactView != null) {
            reactView.setVisibility(View.GONE);
        }
    }

    public void slideInReactView() {
        if (reactView != null) {
            // Slides the view from one view height below its place up to its layout position over
            // 350 ms. If the view has not been laid out yet, its height is 0 and the slide covers
            // no distance.
            final TranslateAnimation animation = new TranslateAnimation(0, 0, reactView.getHeight(), 0);
            animation.setDuration(350);
            reactView.startAnimation(animation);
            reactView.setVisibility(View.VISIBLE);
        }
    }

    public MenuItemModel getMenuItem() {
        return menuItem;
    }
}
