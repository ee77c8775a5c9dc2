/*
 * Maps a programme to its download metadata and checks what the offline player reads back. The
 * content id and certification carry over, the latter as classification. The bitrate is the one
 * current when map runs, the duration is zero, and the colours are primary, secondary and the
 * dark-background colour.
 */
package com.selnelix.pdp.convert

import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.model2.Programme
import com.selnelix.downloads.bitrate.BitrateProvider
import com.selnelix.player.convert.ColorPaletteConverter
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A programme downloaded from its details page is stored with the metadata the offline player reads back.
 */
class DownloadAssetMetadataConverterTest {

    @Test
    fun programmeDownloadTakesTheCurrentBitrateAndTheDarkBackgroundColourAsTertiary() {
        // The provider's getter reads this local var on each access, so changing it to 3000 after
        // construction shows map reads the bitrate late; a value read at construction would give
        // 1000.
        var bitrate = 1000
        val converter = DownloadAssetMetadataConverter(object : BitrateProvider {
            override val bitrate: Int get() = bitrate
        }, ColorPaletteConverter())
        bitrate = 3000

        val metadata = converter.map(Programme(contentId = "c1", title = "Film", certification = "KIDS",
            colorPalette = ColorPalette2(primary = 1, secondary = 2, primaryForDarkBackground = 3, tertiary = 4)))

        assertEquals("c1", metadata.contentId)
        assertEquals("KIDS", metadata.classification)
        assertEquals(3000, metadata.maxBitrate)
        assertEquals(0L, metadata.duration)
        assertEquals(listOf(1, 2, 3), listOf(metadata.primaryColor, metadata.secondaryColor, metadata.tertiaryColor))
    }
}
