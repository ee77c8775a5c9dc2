/*
 * Chooses the catalog loader for a screen from its arguments Bundle. Mode 6 gets a TV guide
 * listings loader built from the endpoint and classification arguments. Any other mode gets a
 * paginated collections loader that uses the configured item limit and the createHero flag.
 */
package com.selnelix.react.collection;

import android.content.Context;
import android.os.Bundle;

import com.selnelix.data.model.CatalogData;

import de.sky.online.R;

public class CatalogLoaderFactory {

    private final Bundle args;
    private final Context context;
    private TvGuideListingsLoader heroLoader;

    public CatalogLoaderFactory(final Context context, final Bundle args) {
        this.context = context;
        this.args = args;
    }

    public CatalogLoader<CatalogData> createLoader(final int isListView) {
        String collectionId = args.getString("endpoint", "");

        // 6 is the TV guide grid type
        if (isListView == 6) {
            // The TV guide loader is created once and reused on later calls, even if the arguments
            // have changed since.
            if (heroLoader != null) {
                return heroLoader;
            }
            String tvChannelId = args.getString("classification");
            heroLoader = new TvGuideListingsLoader(context, collectionId, tvChannelId);
            return heroLoader;
        } else {
            final int itemsLimit = context.getResources().getInteger(R.integer.catalog_items_limit);
            final boolean addHero = args.getBoolean("createHero");
            return new CatalogCollectionsLoader(context, collectionId, itemsLimit, true, addHero);
        }
    }
}
