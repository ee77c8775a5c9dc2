/*
 * Feeds bridge maps through the app's converters and then through KidsItemMapper, checking which
 * source field fills each tile field. A kids category rail holds one series collection. Its tile
 * must take the series endpoint rather than the episode endpoint, the landscape picture, and both
 * channel logos. A live channel with a programme on air gives a tile that combines channel fields
 * with the now-programme's fields. Robolectric supplies the Application that ChannelConverter
 * needs.
 */
package com.selnelix.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.data.converter.ChannelConverter;
import com.selnelix.data.converter.KidsDataConverter;
import com.selnelix.data.model.KidsCategoryItem;
import com.selnelix.data.model.KidsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KidsItemMapperTest {

    @Test
    public void kidsCategoryTileOpensItsSeriesWithTheChannelLogos() {
        // The collection carries both an episode endpoint and a series endpoint, so the endpoint
        // assertion shows which one the tile keeps.
        JavaOnlyMap collection = JavaOnlyMap.of(
                "identifier", "peppa", "channelName", "Kids", "title", "Peppa", "type", "CATALOGUE/SERIES",
                "endpoint", "/episode/1", "seriesEndpoint", "/series/peppa",
                "channelImageUrl", "dark.png", "channelImageUrlAlt", "light.png", "landscapeUrl", "peppa.jpg");
        JavaOnlyMap category = JavaOnlyMap.of(
                "title", "Top shows", "categoryId", "c1", "identifier", "top_shows", "catalogueType", "rail",
                "categoryImageTitle", "top", "collections", JavaOnlyArray.of(collection));

        // The kids data arrives under "result", as from the bridge; the test reads the first
        // category's catalogue items.
        KidsCategoryItem topShows = KidsDataConverter.toKidsData(JavaOnlyMap.of("result", JavaOnlyArray.of(category)))
                .getCategories().get(0);
        List<KidsItem> tiles = KidsItemMapper.fromCatalogItems(topShows.getCatalogItems());

        assertEquals(1, tiles.size());
        KidsItem peppa = tiles.get(0);
        assertEquals("Peppa", peppa.getTitle());
        // "/series/peppa" wins over "/episode/1" because the collection's type is
        // CATALOGUE/SERIES.
        assertEquals("/series/peppa", peppa.getEndpoint());
        assertEquals("peppa.jpg", peppa.getImageUrl());
        // The dark logo comes from channelImageUrl; the alternative image keeps
        // channelImageUrlAlt.
        assertEquals("dark.png", peppa.getDarkLogoUrl());
        assertEquals("light.png", peppa.getChannelImageUrlAlt());
    }

    @Test
    public void liveChannelTilePlaysTheProgrammeOnAir() {
        // Times are given as doubles, the number form bridge maps carry.
        JavaOnlyMap now = JavaOnlyMap.of("title", "Bluey", "programmeId", "prog-7", "providerVariantId", "pv-7",
                "startTimeInSeconds", 1000.0, "durationInSeconds", 600.0);
        JavaOnlyMap channel = JavaOnlyMap.of("serviceKey", "4321", "channelName", "Kids Live",
                "nowAndNextUrl", "/now-next/4321", "channelImageUrlAlt", "logo.png", "now", now);

        List<KidsItem> tiles = KidsItemMapper.fromChannels(ChannelConverter.toChannels(
                JavaOnlyMap.of("result", JavaOnlyArray.of(channel)), RuntimeEnvironment.getApplication()));

        KidsItem live = tiles.get(0);
        assertEquals("Bluey", live.getTitle());
        // The content id is the channel's serviceKey. Title, programme id and duration come from
        // the programme under "now".
        assertEquals("4321", live.getContentId());
        assertEquals("/now-next/4321", live.getEndpoint());
        assertEquals("prog-7", live.getProgrammeId());
        assertEquals("Kids Live", live.getChannelName());
        assertEquals(600.0, live.getDurationSeconds(), 0);
        // The live tile's logo comes from channelImageUrlAlt, not from a channelImageUrl.
        assertEquals("logo.png", live.getLogoUrl());
    }
}
