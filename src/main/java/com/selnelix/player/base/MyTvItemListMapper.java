/*
 * Turns a list of MyTvItem records into an ItemGroup of WatchListItem adapter entries for the
 * watch list row. The constructor reads two pixel sizes and the localised unavailable label once,
 * so every conversion reuses them. toItemGroup copies each record's fields into a new
 * WatchListItem. fillItemFields then adds the sized cover and logo URLs, and buildNoDataState
 * supplies the icon and localised text for the empty state.
 */
package com.selnelix.player.base;

import android.content.Context;

import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.data.model.MyTvItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.libs.adapter.AdapterItem;
import com.selnelix.libs.adapter.ItemAnimationState;
import com.selnelix.libs.adapter.ItemGroup;
import com.selnelix.libs.adapter.Source;
import com.selnelix.libs.mvp.paged.WatchListItem;
import com.selnelix.services.ReactModules;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state between calls beyond the values fixed in the constructor, so one instance can
 * convert any number of lists.
 */
public class MyTvItemListMapper implements Source<MyTvItem> {
    private final int logoHeight;
    private final int itemWidth;
    private final String unavailableText;
    private Context context;

    public MyTvItemListMapper(Context context) {
        this.logoHeight = context.getResources().getDimensionPixelSize(R.dimen.nba_logo_height_movies);
        this.itemWidth = context.getResources().getDimensionPixelSize(R.dimen.nba_item_width);
        this.context = context;
        this.unavailableText = ReactModules.getLocaliser().getLabel(context.getString(R.string.player_not_available));
    }

    @Override
    public ItemGroup toItemGroup(List<MyTvItem> items) {
        // Capacity matches the input. The output keeps the input order, with one entry per record,
        // and an empty input gives an empty list.
        List<AdapterItem> listItems = new ArrayList<>(items.size());
        for (MyTvItem myTvItem : items) {
            WatchListItem item = new WatchListItem();
            item.setTitle(myTvItem.getTitle());
            // Available records get an empty availability text, while unavailable ones get the
            // label localised in the constructor.
            item.setAvailabilityText(myTvItem.isAvailable() ? "" : unavailableText);
            item.setContentId(myTvItem.getIdentifier());
            item.setProviderVariantId(myTvItem.getProviderVariantId());
            item.setSeriesUuid(myTvItem.getSeriesUuid());
            item.setChannelName(myTvItem.getChannelName());
            item.setSeriesName(myTvItem.getSeriesTitle());
            item.setCertificate(myTvItem.getCertificate());
            item.setContentType(ContentType.fromValue(myTvItem.getCatalogItemType()));
            item.setEndpoint(myTvItem.getEndpoint());
            item.setChannelLogoUrl(myTvItem.getChannelLogoUrlLight());
            item.setChannelLogoUrlTemplate(myTvItem.getChannelLogoUrlLight());
            fillItemFields(item, myTvItem);
            listItems.add(item);
        }


        return new ItemGroup(R.string.nba_watch_list, buildNoDataState(), listItems, null);
    }

    /**
     * Built anew on each toItemGroup call, so both labels are looked up in the localiser every
     * time.
     */
    private ItemAnimationState buildNoDataState() {
        String emptyTitle = ReactModules.getLocaliser().getLabel(context.getResources(), R.array.label_no_data_watch_list_title);
        String emptyDetails = ReactModules.getLocaliser().getLabel(context.getResources(), R.array.label_no_data_watch_list_details);
        return new ItemAnimationState(R.drawable.ic_vd_watchlist, emptyTitle, emptyDetails);
    }

    private void fillItemFields(WatchListItem item, MyTvItem myTvItem) {
        final String coverUrl = myTvItem.getLandscapeImage();
        // A record without a landscape image leaves the item's image URL unset instead of building
        // a URL from null.
        if (coverUrl != null) {
            item.setImageUrl(ImageUrls.buildUriWithHeight(coverUrl, itemWidth).toString());
        }
        item.setLogoImageUrl(ImageUrls.buildUriWithHeight(myTvItem.getChannelLogoUrlLight(), logoHeight).toString());
    }
}
