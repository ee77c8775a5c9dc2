/*
 * Bridges the navigation menu between JavaScript and the host activity. Calls from JS (item
 * selected, close menu, setting selected) are forwarded on the UI thread to the current activity
 * when it implements MenuListener and is not finishing. Native code calls the other way, through
 * the JSMenuCommunicator proxy returned by getJSModule, to navigate to the homepage or open the
 * kids menu.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.data.converter.MenuItemConverter;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.data.model.MenuItemModel;
import com.selnelix.react.util.ModuleNameResolver;

@ReactModule(name = "RNMenuCommunicator")
public class RNMenuCommunicatorModule extends RNReactContextBaseJavaModule<RNMenuCommunicatorModule.JSMenuCommunicator> {

    public RNMenuCommunicatorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Fetches the JS-side proxy from the React context on every call rather than caching it.
     */
    @Override
    JSMenuCommunicator getJSModule() {
        return getReactApplicationContext().getJSModule(JSMenuCommunicator.class);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNMenuCommunicatorModule.class);
    }

    /**
     * The map is converted on the calling thread, before posting, and only when the activity is a
     * MenuListener. A ConverterException is thrown out of this method rather than caught, and the
     * listener is then not called.
     */
    @ReactMethod
    public void onMenuItemSelected(ReadableMap menuItemReadableMap) throws ConverterException {
        final Activity activity = getCurrentActivity();
        if (activity instanceof MenuListener) {
            MenuItemModel menuItem = MenuItemConverter.toMenuItem(menuItemReadableMap);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        ((MenuListener) activity).onMenuItemChosen(menuItem);
                    }
                }
            });
        }
    }

    @ReactMethod
    public void onMenuColorsLoaded(ReadableMap menuColors) {

    }

    @ReactMethod
    public void closeNavigationMenu() {
        final Activity activity = getCurrentActivity();
        if (activity != null && activity instanceof MenuListener) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        ((MenuListener) activity).closeMenu();
                    }
                }
            });
        }
    }

    @ReactMethod
    public void onSettingItemSelected(ReadableMap settingItemRM) {
        final Activity activity = getCurrentActivity();
        // The raw ReadableMap is handed to the listener without conversion.
        if (activity != null && activity instanceof MenuListener) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        ((MenuListener) activity).onSettingChosen(settingItemRM);
                    }
                }
            });
        }
    }

    /**
     * Called from native code; forwards the deep link to the JavaScript navigateToHomepage
     * handler.
     */
    public void navigateToHomepage(String deeplink) {
        getJSModule().navigateToHomepage(deeplink);
    }

    public void openMenuForKidsSection() {
        getJSModule().openMenuForKidsSection();
    }

    /**
     * Proxy for functions implemented on the JavaScript side; its method names must match the
     * functions JS registers for this module.
     */
    public interface JSMenuCommunicator extends JavaScriptModule {
        void navigateToHomepage(String deeplink);
        void openMenuForKidsSection();
    }

    /**
     * Implemented by the activity that hosts the menu; all three callbacks arrive on the UI
     * thread.
     */
    public interface MenuListener {
        void onMenuItemChosen(MenuItemModel menuItem);
        void closeMenu();
        void onSettingChosen(ReadableMap settingItem);
    }
}
