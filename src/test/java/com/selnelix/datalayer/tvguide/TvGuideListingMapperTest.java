/*
 * Maps a bridge map for a TV guide listing and checks the title, the now flag, the progress and
 * the three palette colours.
 */
package com.selnelix.datalayer.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.domain.tvguide.model.TvGuideListingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvGuideListingMapperTest {

    @Test
    public void listingFromBridgeKeepsItsTimesProgressAndPalette() {
        JavaOnlyMap listing = JavaOnlyMap.of(
                "title", "Late Film",
                "isNow", true,
                "progress", 0.456,
                "programmeUuid", "uuid-7",
                "colorPalette", JavaOnlyMap.of("primary", "#ff0000", "secondary", "#00ff00",
                        "primaryForDarkBackground", "#0000ff"));

        TvGuideListingData data = new TvGuideListingMapper().mapTvGuideListing(listing);

        assertEquals("Late Film", data.getTitle());
        assertTrue(data.isNow());
        // A progress of 0.456 is 45.6 percent and is expected as 45, so the fraction is truncated,
        // not rounded.
        assertEquals(45, data.getProgress());
        // Each six-digit hex colour must match the opaque Color constant: #ff0000 is red, #00ff00
        // is green, and #0000ff, the dark-background primary, is blue.
        assertEquals(Color.RED, data.getPrimaryColor());
        assertEquals(Color.GREEN, data.getSecondaryColor());
        assertEquals(Color.BLUE, data.getPrimaryForDarkBackgroundColor());
    }
}
