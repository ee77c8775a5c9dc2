/*
 * Round-trips a series holding one recommendation and one episode through a Parcel and compares
 * the copy field by field rather than as a whole. The recommendation and episode lists must come
 * back equal and the favourite value must match. A stream format that was never set must stay
 * null.
 */
package com.selnelix.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import com.selnelix.corecomponents.data.model.Recommendation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeriesTest {

    @Test
    public void seriesSurvivesAParcelWithItsRecommendationsAndEpisodes() {
        Recommendation recommendation = Recommendation.builder()
                .setId("rec-1").setTitle("Next").setImageUrl("img").setDeepLink("/next").setContentType("ASSET/PROGRAMME")
                .build();
        SeriesItem episode = SeriesItem.builder().setId("ep-1").setEpisodeNumber(1).build();
        // Neither a stream format nor a favourite is set here, so the final checks cover what
        // those defaults become after parcelling.
        Series series = Series.builder()
                .setId("s-1")
                .setTitle("Coast")
                .setSeasonCount(2)
                .setRecommendations(Collections.singletonList(recommendation))
                .setItems(new ArrayList<>(Collections.singletonList(episode)))
                .build();

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(series, 0);
        parcel.setDataPosition(0);
        // The parcel is rewound before reading, and the Series class loader is passed for the
        // nested recommendation and episode.
        Series copy = parcel.readParcelable(Series.class.getClassLoader());
        parcel.recycle();

        // The favourite flag is parcelled as a new ObservableBoolean, so compare the values.
        assertEquals("Coast", copy.getTitle());
        assertEquals(2, copy.getSeasonCount());
        assertEquals(series.getRecommendations(), copy.getRecommendations());
        assertEquals(series.getItems(), copy.getItems());
        assertEquals(series.getFavourite().get(), copy.getFavourite().get());
        // An unset stream format comes back as null, not as an empty object.
        assertNull(copy.getStreamFormat());
    }
}
