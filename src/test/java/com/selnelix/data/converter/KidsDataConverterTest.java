/*
 * Checks that KidsDataConverter.toKidsData turns a bridge result of kids categories into KidsData.
 * A complete category is kept with its rail of catalogue items, and incomplete entries are dropped
 * at both levels. The category without a categoryId is left out, as is the collection without a
 * title.
 */
package com.selnelix.data.converter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.data.model.KidsCategoryItem;
import com.selnelix.data.model.KidsData;
import com.selnelix.domain.convert.ContentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KidsDataConverterTest {

    @Test
    public void kidsCategoriesFromBridgeKeepTheirRailsAndDropIncompleteEntries() {
        // A complete series entry. Its type is written from the ContentType's value so that it
        // parses back to the same constant.
        JavaOnlyMap show = JavaOnlyMap.of(
                "identifier", "show-1", "channelName", "Tots", "endpoint", "/show/1",
                "title", "Hop", "type", ContentType.TYPE_CATALOGUE_SERIES.getValue(),
                "channelImageUrl", "dark.png", "channelImageUrlAlt", "light.png");
        // Like the show, but without a title.
        JavaOnlyMap untitled = JavaOnlyMap.of(
                "identifier", "show-2", "channelName", "Tots", "endpoint", "/show/2",
                "type", ContentType.TYPE_CATALOGUE_SERIES.getValue());
        JavaOnlyMap category = JavaOnlyMap.of(
                "title", "Tiny tots", "categoryId", "c1", "identifier", "tinytots",
                "catalogueType", "RAIL", "categoryImageTitle", "Tots", "categoryImageUrl", "tots.png",
                "sectionNavigation", "kids/tinytots", "collections", JavaOnlyArray.of(show, untitled));
        // Lacks categoryId, categoryImageUrl and sectionNavigation; the category-count assertion
        // below expects it to be dropped.
        JavaOnlyMap noCategoryId = JavaOnlyMap.of(
                "title", "Broken", "identifier", "broken", "catalogueType", "RAIL",
                "categoryImageTitle", "Broken", "collections", JavaOnlyArray.of());

        KidsData data = KidsDataConverter.toKidsData(
                JavaOnlyMap.of("result", JavaOnlyArray.of(category, noCategoryId)));

        assertEquals(1, data.getCategories().size());
        KidsCategoryItem rail = data.getCategories().get(0);
        // The slug comes from identifier, not from title or categoryId.
        assertEquals("tinytots", rail.getSlug());
        // sectionNavigation becomes the section id, and categoryImageUrl becomes the image URL
        // below.
        assertEquals("kids/tinytots", rail.getSectionId());
        assertEquals("tots.png", rail.getImageUrl());
        // The collection without a title is dropped; the other keeps its channel images.
        assertEquals(1, rail.getCatalogItems().size());
        CatalogItem item = rail.getCatalogItems().get(0);
        assertEquals("Hop", item.getTitle());
        assertEquals(ContentType.TYPE_CATALOGUE_SERIES, item.getType());
        // channelImageUrl becomes the dark logo and channelImageUrlAlt the light one.
        assertEquals("dark.png", item.getChannelLogoUrlDark());
        assertEquals("light.png", item.getChannelLogoUrlLight());
    }
}
