/*
 * Maps a row view type number to a new item adapter for that row, creating a fresh adapter on each
 * call.
 */
package com.selnelix.player.listing.factory;

import android.content.Context;

import com.selnelix.libs.adapter.AbstractItemAdapter;
import com.selnelix.libs.morelikethis.MoreLikeThisAdapter;
import com.selnelix.libs.mvp.paged.WatchListAdapter;
import com.selnelix.libs.mvp.simple.PlayableAdapter;
import com.selnelix.libs.tile.TileAdapter;
import com.selnelix.view.badge.CollectionGridBinder;

public class DefaultViewFactory implements ViewHolderFactory {
    public DefaultViewFactory(CollectionGridBinder badgeBinder) {
    }

    @Override
    public AbstractItemAdapter create(Context context, int viewType) {
        // The numbers 0 to 3 match those in ListPresenterProvider.getAdapter, so a new row type
        // needs a case in both switches.
        switch (viewType) {
            case 3: // recommendations
                return new MoreLikeThisAdapter(context);
            case 1: // continue watching
                return new PlayableAdapter(context);
            case 2: // watchlist
                return new WatchListAdapter(context);
            case 0: // series tiles
                return new TileAdapter(context);
            // Unknown view types yield null, which callers must handle.
            default:
                return null;
        }
    }
}
