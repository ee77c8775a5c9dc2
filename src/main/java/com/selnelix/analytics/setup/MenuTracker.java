/*
 * Contract for reporting menu item actions on a rail and menu errors with a code.
 */
package com.selnelix.analytics.setup;

import android.content.Context;

import com.selnelix.data.model.MenuItemModel;

public interface MenuTracker {
    void trackMenuAction(Context context, MenuItemModel menuItemModel, String rail);

    void trackMenuError(Context context, MenuItemModel menuItem, String errorCode);

}
