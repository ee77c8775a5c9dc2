/*
 * Checks two things about an episode model. An episode with a rating, a mutable tag list and an HD
 * stream format must survive a Parcel round trip equal to the original. Changing one flag through
 * toBuilder must keep the other fields that were set.
 */
package com.selnelix.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.os.Parcel;

import com.selnelix.corecomponents.data.model.HDStreamFormatVod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeriesItemTest {

    @Test
    public void episodeSurvivesAParcelWithItsStreamFormat() {
        SeriesItem item = SeriesItem.builder()
                .setId("ep-1")
                .setEpisodeTitle("Pilot")
                .setSeasonNumber(1)
                .setEpisodeNumber(2)
                .setRatingScore(4.5)
                .setTags(new ArrayList<>(Collections.singletonList("drama")))
                .setStreamFormat(new HDStreamFormatVod("c-1", true, true, false,
                        new HashSet<>(Collections.singletonList("android")), null))
                .build();

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        parcel.setDataPosition(0);
        // The parcel is rewound before reading, and the model's class loader is given so the
        // nested stream format can be read back.
        SeriesItem copy = parcel.readParcelable(SeriesItem.class.getClassLoader());
        parcel.recycle();

        assertEquals(item, copy);
        // Beyond overall equality, the nested stream format must come back with the content id
        // given to its constructor.
        assertEquals("c-1", copy.getStreamFormat().getContentId());
    }

    @Test
    public void toBuilderKeepsTheOtherFields() {
        SeriesItem item = SeriesItem.builder().setId("ep-1").setEpisodeNumber(3).build();
        SeriesItem watched = item.toBuilder().setWatched(true).build();

        assertEquals(3, watched.getEpisodeNumber());
        assertEquals("ep-1", watched.getId());
        // The two items differ only in the watched flag, so inequality shows that equals takes
        // that flag into account.
        assertNotEquals(item, watched);
    }
}
