package com.selnelix.data.converter;

import android.graphics.Color;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.data.model.MenuItemModel;
import com.selnelix.data.model.NavigationKeys;
import com.selnelix.react.ConfigProvider;
import com.selnelix.util.ReadableMapConverter;
import com.bratevel.content.RailData;

public final class MenuItemConverter {

    /**
     * Endpoint, title, tab index and sectionNavigation come from submenu when nav has a non-null
     * one, else from nav itself. Alias, origin, theme colour, closeDrawer and the grid and
     * category fields always come from nav.
     */
    public static MenuItemModel toMenuItem(ReadableMap nav) throws ConverterException {
        ReadableMap submenu = null;
        if (nav.hasKey("submenu") && nav.getMap("submenu") != null) {
            submenu = nav.getMap("submenu");
        } else {
            submenu = nav;
        }

        // An empty map cannot yield a menu item, so it is rejected here.
        if (submenu.toHashMap().isEmpty()) {
            throw new ConverterException("submenu");
        }

        String rawAlias = ReadableMapConverter.getString(nav, "alias");
        String rawOrigin = ReadableMapConverter.getString(nav, "origin");
        boolean closeDrawer = ReadableMapConverter.getBoolean(nav, "closeDrawer");
        String rawThemeColor = ReadableMapConverter.getString(nav, "themeColor");
        // An empty theme colour gives 0. Otherwise Color.parseColor must read it, or it throws
        // IllegalArgumentException.
        int themeColor = rawThemeColor.isEmpty() ? 0 : Color.parseColor(rawThemeColor);
        String url = ReadableMapConverter.getString(submenu, "endpoint");
        // The tab index uses the submenu alias, which can differ from the nav alias stored below.
        int tabBarIndex = NavigationKeys.toTabIndex(ReadableMapConverter.getString(submenu, "alias"));
        String title = ReadableMapConverter.getString(submenu, "title");
        String sectionNavigation = ReadableMapConverter.getString(submenu, "sectionNavigation");
        boolean isManhattanGridSelected = ReadableMapConverter.getBoolean(nav, "isManhattanGridSelected");
        String selectedCategoryTitle = ReadableMapConverter.getString(nav, "selectedCategoryTitle");

         return MenuItemModel.builder()
                .endpoint(url)
                .title(title)
                .themeColor(themeColor)
                .alias(rawAlias)
                .sectionNavigation(sectionNavigation)
                .tabBarIndex(tabBarIndex)
                .closeDrawer(closeDrawer)
                .origin(rawOrigin)
                .manhattanGridSelected(isManhattanGridSelected)
                .selectedCategoryTitle(selectedCategoryTitle)
                .build();
    }

    /**
     * Alias, origin and closeDrawer are fixed. The theme colour is the rail palette's secondary
     * colour.
     */
    public static MenuItemModel fromRailData(RailData data) {
        String rawAlias = "Kids Home";
        boolean closeDrawer = false;
        String rawOrigin = "HOME";
        int rawThemeColor = data.getColorPalette().getSecondaryColor();
        String url = data.getEndpoint();
        String title = data.getTitle();
        String sectionNavigation = data.getSectionNavigation();
        int tabBarIndex = NavigationKeys.toTabIndex(rawAlias);

         return MenuItemModel.builder()
                .endpoint(url)
                .title(title)
                .themeColor(rawThemeColor)
                .alias(rawAlias)
                .sectionNavigation(sectionNavigation)
                .tabBarIndex(tabBarIndex)
                .closeDrawer(closeDrawer)
                .origin(rawOrigin)
                .build();
    }

    public static MenuItemModel toMenuItemFromResult(ReadableMap response) throws ConverterException {
        // The response must hold a result map.
        return toMenuItem(response.getMap("result"));
    }

    /**
     * Returns the first key, in iteration order, whose classification string equals the given one.
     * Comparison uses equals, not pattern matching. No match, or config that is not a map, gives
     * an empty string.
     */
    public static String findSectionKey(String classification, ConfigProvider configProvider) {
        Object originalValue = configProvider.getValue("sectionNavigationClassifications");
        if (originalValue instanceof ReadableMap) {
            ReadableMap sectionNavigationClassifications = (ReadableMap) originalValue;
            ReadableMapKeySetIterator iterator = sectionNavigationClassifications.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableMap sectionNavigationObject = sectionNavigationClassifications.getMap(key);
                String classificationRegex = sectionNavigationObject.getString("classification");

                if (classificationRegex.equals(classification)) {
                    return key;
                }
            }
        }
        return "";
    }
}
