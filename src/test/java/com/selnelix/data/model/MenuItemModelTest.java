/*
 * Checks that a menu item built with title, deep link, sort order, badge count and selected flag
 * comes back equal, with the same hash code, after travelling inside a Bundle through a Parcel, as
 * fragment arguments do. It also checks that building with only a title fails and names the
 * missing badge count.
 */
package com.selnelix.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuItemModelTest {

    @Test
    public void menuItemSurvivesTheFragmentArguments() {
        MenuItemModel item = MenuItemModel.builder()
                .setTitle("Movies")
                .setDeepLink("/movies")
                .setSortOrder(6)
                .setBadgeCount(0xFF112233)
                .setSelected(true)
                .build();
        Bundle arguments = new Bundle();
        arguments.putParcelable("PARAM_MENU_ITEM", item);

        Parcel parcel = Parcel.obtain();
        arguments.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The parcel is rewound so reading starts at the written data. The model's class loader is
        // passed because a Bundle cannot otherwise find the class of the parcelled item.
        Bundle restored = parcel.readBundle(MenuItemModel.class.getClassLoader());
        parcel.recycle();

        MenuItemModel copy = restored.getParcelable("PARAM_MENU_ITEM");
        assertEquals(item, copy);
        assertEquals(item.hashCode(), copy.hashCode());
    }

    @Test
    public void buildFailsWithoutABadgeCount() {
        IllegalStateException error = assertThrows(IllegalStateException.class,
                () -> MenuItemModel.builder().setTitle("Movies").build());
        // Deep link, sort order and selected are unset here too, yet only badgeCount is named, so
        // only that one of these is reported as missing.
        assertEquals("Missing required properties: badgeCount", error.getMessage());
    }
}
