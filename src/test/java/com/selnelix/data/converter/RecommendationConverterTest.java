/*
 * Checks that RecommendationConverter.parseRecommendations reads the recommendations array of a
 * bridge map into Recommendation models and drops the entry that has no endpoint. The kept model's
 * fields are compared one by one against the bridge values they come from.
 */
package com.selnelix.data.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.corecomponents.data.model.Recommendation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendationConverterTest {

    @Test
    public void bridgeRecommendationsBecomeModelsAndOneWithoutEndpointIsDropped() {
        JavaOnlyMap film = JavaOnlyMap.of(
                "endpoint", "/film/1",
                "title", "Night Train",
                "contentId", "c-1",
                "type", "ASSET/PROGRAMME",
                "landscapeUrl", "http://img/1",
                "classification", "15",
                "genres", "Drama,Thriller",
                "year", "2019",
                "sectionNavigation", "Watch Live",
                "colorPalette", JavaOnlyMap.of("primary", "#ff0000"),
                "privacyRestrictions", JavaOnlyArray.of("noAds"));
        // Has a title and a content id but no endpoint, so it is dropped.
        JavaOnlyMap noEndpoint = JavaOnlyMap.of("title", "Lost", "contentId", "c-2");

        List<Recommendation> recommendations = RecommendationConverter.parseRecommendations(
                JavaOnlyMap.of("recommendations", JavaOnlyArray.of(film, noEndpoint)));

        assertEquals(1, recommendations.size());
        Recommendation recommendation = recommendations.get(0);
        // The endpoint becomes the deep link.
        assertEquals("/film/1", recommendation.getDeepLink());
        assertEquals("c-1", recommendation.getId());
        assertEquals("ASSET/PROGRAMME", recommendation.getContentType());
        assertEquals("http://img/1", recommendation.getImageUrl());
        assertEquals("15", recommendation.getCertificate());
        // Only the first of the comma-separated genres is kept: "Drama,Thriller" gives "Drama".
        assertEquals("Drama", recommendation.getGenre());
        assertEquals("2019", recommendation.getReleaseYear());
        // sectionNavigation arrives as text but is read back as an int; for "Watch Live" the test
        // expects 0.
        assertEquals(0, recommendation.getSectionNavigation());
        // The hex string #ff0000 becomes Color.RED.
        assertEquals(Color.RED, recommendation.getColorPalette().getPrimaryColor());
        // The bridge array of privacy restrictions becomes a list of strings.
        assertEquals(List.of("noAds"), recommendation.getPrivacyRestrictions());
        // No deviceAvailability: no stream format.
        assertNull(recommendation.getStreamFormat());
    }
}
