/*
 * Chooses a categories loader for a menu item: sort order 6 gets a TV guide channels loader built
 * from its deep link, and any other item gets a categories request keyed by its icon URL.
 */
package com.selnelix.react.collection;

import com.selnelix.data.model.CategoriesData;
import com.selnelix.data.model.MenuItemModel;

public class MenuLoaderFactory {

    public CatalogLoader<CategoriesData> createLoader(MenuItemModel item) {
        // 6 is the TV guide grid type
        if (item.getSortOrder() == 6) {
            return new TvGuideChannelsLoader(item.getDeepLink());
        } else {
            return new CollectionCategoriesRequest(item.getIconUrl());
        }
    }
}
