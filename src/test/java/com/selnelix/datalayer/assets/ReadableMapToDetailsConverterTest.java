/*
 * Feeds a bridge map shaped like a details payload to the details converter and checks the
 * programme it builds. The converter is wired with concrete collaborators, and the same palette
 * and stream-format converter instances are shared with the recommendation and shortform
 * converters. The checks cover title, progress, primary colour, the single recommendation and the
 * missing shortforms.
 */
package com.selnelix.datalayer.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.datalayer.converters.ColorPaletteConverter;
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter;
import com.selnelix.domain.model2.Programme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadableMapToDetailsConverterTest {

    private final ColorPaletteConverter colorPaletteConverter = new ColorPaletteConverter();
    private final HdStreamFormatVodConverter hdStreamFormatVodConverter = new HdStreamFormatVodConverter();
    /**
     * Built for each test instance from concrete converters, so the conversion runs end to end
     * without mocks.
     */
    private final ReadableMapToDetailsConverter converter = new ReadableMapToDetailsConverter(
            colorPaletteConverter,
            hdStreamFormatVodConverter,
            new ReadableMapToRecommendationConverter(colorPaletteConverter, hdStreamFormatVodConverter, new TimeInfoMapper()),
            new ReadableMapToShortformsConverter(colorPaletteConverter, hdStreamFormatVodConverter));

    @Test
    public void detailsPayloadUnderResultBecomesProgrammeWithItsRecommendations() {
        JavaOnlyMap details = JavaOnlyMap.of(
                "title", "The Long Road",
                "progress", 0.25,
                "colorPalette", JavaOnlyMap.of("primary", "#00ff00"),
                "recommendations", JavaOnlyArray.of(JavaOnlyMap.of("endpoint", "/rec/1", "title", "Next Film")));

        // The converter is given the details nested under a result key, not the details map
        // itself.
        Programme programme = converter.toDetails(JavaOnlyMap.of("result", details));

        assertEquals("The Long Road", programme.getTitle());
        // A fractional progress of 0.25 must come out as the whole percentage 25.
        assertEquals(Integer.valueOf(25), programme.getProgress());
        // The six-digit hex #00ff00 carries no alpha, yet it must equal the opaque Color.GREEN
        // constant.
        assertEquals(Color.GREEN, programme.getColorPalette().getPrimary());
        assertEquals(1, programme.getRecommendations().size());
        // The single recommendation entry must become a recommendation that keeps its title.
        assertEquals("Next Film", programme.getRecommendations().get(0).getTitle());
        // No shortforms key: null rather than an empty list.
        assertNull(programme.getShortforms());
    }
}
