/*
 * Builds a live VideoMetaData and puts it in a Bundle. The Bundle is written to a Parcel and read
 * back, and the copy must equal the original. The test then pins which getter returns which
 * builder value, for the player screen, the cast reader and analytics. Several getters read values
 * that were set under different builder names. No licence expiry is set, so that getter comes back
 * null.
 */
package com.selnelix.player.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.domain.player.entity.PlayerContentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoMetaDataTest {

    @Test
    public void aLiveEntryReachesThePlayerAndItsAnalyticsUnderTheNamesTheyRead() {
        // built as the mapper builds a live entry, then handed over in a Bundle as the player gets it
        final VideoMetaData built = VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .setSubtitle("The News")
                .serviceKey("1402")
                .setBackgroundUrl("Channel One")
                .setBrandName("ENTERTAINMENT")
                .setAnalyticsId("https://now-and-next")
                .setAssetId("content-1")
                .setRating("15")
                .seriesName("The Series")
                .seasonNumber("2")
                .episodeNumber("7")
                .backgroundUrl("https://background")
                .startTimeInSeconds(1000L)
                .durationInSeconds(3600L)
                .programmeId("programme-1")
                .remainingPlays(3)
                .setDeviceProfile(ContentType.TYPE_WATCH_LIVE)
                .setColorPalette(ColorPalette.builder().build())
                .build();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("metadata", built);
        final Parcel parcel = Parcel.obtain();
        // The Bundle is flattened and rebuilt, so the VideoMetaData read back is created by its
        // Parcelable code rather than being the same object.
        bundle.writeToParcel(parcel, 0);
        // Rewinds to the start. Without it, readBundle would begin reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        // The class loader lets the Bundle find VideoMetaData's CREATOR when it unparcels the
        // entry.
        final Bundle received = parcel.readBundle(VideoMetaData.class.getClassLoader());
        parcel.recycle();
        final VideoMetaData metaData = received.getParcelable("metadata");

        // Equality covers the round trip as a whole. The getter checks below show which value each
        // reader gets.
        assertEquals(built, metaData);
        // what the player screen and the cast reader read
        assertEquals("The News", metaData.getLogoUrl());
        // The value given to setBackgroundUrl comes back from getLanguage here, and from
        // getChannelName further down.
        assertEquals("Channel One", metaData.getLanguage());
        // The serviceKey value is read back through getCategory.
        assertEquals("1402", metaData.getCategory());
        assertEquals(1000L, metaData.getStartTime());
        assertEquals(3600L, metaData.getDuration());
        // what the analytics read
        assertEquals("The News", metaData.getTitle());
        assertEquals("The Series", metaData.getSeriesName());
        assertEquals("2", metaData.getSeasonNumber());
        assertEquals("7", metaData.getEpisodeNumber());
        assertEquals("Channel One", metaData.getChannelName());
        assertEquals("content-1", metaData.getContentId());
        assertEquals("15", metaData.getCertificate());
        assertEquals("programme-1", metaData.getLinearContentId());
        assertEquals("https://now-and-next", metaData.getNowAndNextUrl());
        // backgroundUrl() returns what the backgroundUrl builder call set, not the value passed to
        // setBackgroundUrl.
        assertEquals("https://background", metaData.backgroundUrl());
        // remainingPlays comes back boxed, so it is compared as an Integer.
        assertEquals(Integer.valueOf(3), metaData.getRemainingPlays());
        // No builder call set a licence expiry, so the value stays null through the parcel.
        assertNull(metaData.getLicenseExpiry());
    }
}
