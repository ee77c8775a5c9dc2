/*
 * Checks both directions of the menu module. A chosen item and a close request from JS reach the
 * resumed screen through MenuListener, and a homepage link from native goes out to JS. The test
 * screen records every callback, in order, into one list, so each position shows which call came
 * in and when.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.model.MenuItemModel;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNMenuCommunicatorPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNMenuCommunicatorModuleTest {

    /** A screen with the navigation menu, as the main screen is. */
    public static class MenuActivity extends Activity implements RNMenuCommunicatorModule.MenuListener {
        /**
         * Holds menu items, setting maps and the closed marker in the order they arrive.
         */
        final List<Object> chosen = new ArrayList<>();

        @Override
        public void onMenuItemChosen(MenuItemModel menuItem) {
            chosen.add(menuItem);
        }

        @Override
        public void closeMenu() {
            chosen.add("closed");
        }

        @Override
        public void onSettingChosen(ReadableMap settingItem) {
            chosen.add(settingItem);
        }
    }

    @Test
    public void aMenuItemChosenInJsOpensOnTheScreenAndNavigationGoesBackToJs() throws Exception {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Resuming before the module is built makes this the current activity that the module's
        // callbacks reach.
        js.context.onHostResume(activity);
        RNMenuCommunicatorModule module = (RNMenuCommunicatorModule) new RNMenuCommunicatorPackage().createNativeModules(js.context).get(0);
        assertEquals("RNMenuCommunicator", module.getName());

        // The item's title and deep link come from the submenu map, Action and /movies/action, not
        // from the top-level alias.
        module.onMenuItemSelected(JavaOnlyMap.of("alias", "movies", "themeColor", "#336699",
                "submenu", JavaOnlyMap.of("endpoint", "/movies/action", "title", "Action", "alias", "movies")));
        module.closeNavigationMenu();
        // This call goes from native to JS, so it appears in the recorder rather than on the
        // screen.
        module.navigateToHomepage("app://home");

        MenuItemModel item = (MenuItemModel) activity.chosen.get(0);
        assertEquals("Action", item.getTitle());
        assertEquals("/movies/action", item.getDeepLink());
        // Index 1 holds the close, showing it arrived after the item.
        assertEquals("closed", activity.chosen.get(1));
        assertEquals("app://home", js.callsTo("JSMenuCommunicator.navigateToHomepage").get(0).args.get(0));
    }
}
