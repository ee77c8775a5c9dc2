/*
 * Checks that DetailsConverter.toSeries, applied to a DetailsItem built from a bridge map, places
 * each detail text in the Series field that the series page reads.
 */
package com.selnelix.data.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.data.model.DetailsItem;
import com.selnelix.data.model.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailsConverterTest {

    @Test
    public void seriesOpenedFromDetailsCarriesItsTextsWhereTheSeriesPageReadsThem() {
        // Both seriesEndpoint and endpoint are given, so the test shows which one the series
        // keeps.
        DetailsItem details = DetailsConverter.toDetailsItem(JavaOnlyMap.of(
                "title", "Coast",
                "seriesEndpoint", "/series/coast",
                "endpoint", "/episode/1",
                "synopsisLong", "Along the shore",
                "classification", "documentary",
                "seriesUuid", "uuid-7"));

        Series series = DetailsConverter.toSeries(details);

        // The series endpoint wins over the episode's, and the series page reads the title as
        // slug, the synopsis as director and the classification as country.
        assertEquals("Coast", series.getSlug());
        assertEquals("Along the shore", series.getDirector());
        assertEquals("documentary", series.getCountry());
        // The kept series endpoint is stored in the creator field.
        assertEquals("/series/coast", series.getCreator());
        // seriesUuid is stored in the cast field.
        assertEquals("uuid-7", series.getCast());
        // No episodes are built from details, so the item list starts empty.
        assertTrue(series.getItems().isEmpty());
    }
}
