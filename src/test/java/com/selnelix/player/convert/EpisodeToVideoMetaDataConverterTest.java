/*
 * Checks that converting a cued next episode into player metadata keeps the episode's ids and
 * number, marks it as a VOD episode and carries over the cue's autoplay. The test builds one
 * episode and a colour palette, wraps both in a NextCuedEpisodeData, maps it once and checks the
 * resulting VideoMetaData field by field.
 */
package com.selnelix.player.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.Episode;
import com.selnelix.data.model.binge.NextCuedEpisodeData;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.player.model.VideoMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpisodeToVideoMetaDataConverterTest {

    @Test
    public void nextCuedEpisodePlaysAsVodEpisodeWithTheCuesAutoplay() {
        // Only contentId, providerVariantId and episodeNumber are checked later; title,
        // classification, season and year only make the episode complete.
        Episode episode = Episode.builder()
                .contentId("asset-1")
                .providerVariantId("variant-1")
                .title("The Return")
                .classification("DRAMA")
                .seasonNumber(2)
                .episodeNumber(5)
                .year("2020")
                .build();
        // No assertion reads the palette's colours.
        ColorPalette palette = ColorPalette.builder()
                .setPrimaryColor(1).setSecondaryColor(2).setTertiaryColor(3).setQuaternaryColor(4).build();

        // The cue is built with true then false; the test expects the true to come back as
        // autoplay on binge.
        VideoMetaData metaData = new EpisodeToVideoMetaDataConverter()
                .map(new NextCuedEpisodeData(episode, palette, true, false));

        assertEquals("asset-1", metaData.getContentId());
        // The provider variant id, not the content id, is expected as the service key.
        assertEquals("variant-1", metaData.getServiceKey());
        // The integer episode number 5 is expected back as the string "5".
        assertEquals("5", metaData.getEpisodeNumber());
        assertEquals(PlayerContentType.VOD_OTT, metaData.getVideoType());
        assertEquals(ContentType.TYPE_ASSET_EPISODE, metaData.getContentType());
        assertTrue(metaData.autoPlayOnBinge());
    }
}
