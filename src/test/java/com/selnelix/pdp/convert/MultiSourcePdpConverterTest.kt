/*
 * Feeds a programme, a single live event and a value of no known type through one converter built
 * from the real per-type converters, then checks the details-page model each gives back. Every
 * input goes through the same map call, so each test pins how one kind of input is handled.
 */
package com.selnelix.pdp.convert

import com.selnelix.corecomponents.data.model.EventStatus
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.model2.SingleLiveEvent
import com.selnelix.domain.model2.SingleLiveEventTimeInfo
import com.selnelix.pdp.BasePdpUiModel
import com.selnelix.pdp.mapping.ProgrammeEntityToPdpConverter
import com.selnelix.pdp.mapping.convert.SeriesConverter
import com.selnelix.pdp.mapping.convert.VideoMetaDataConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The details page renders whatever asset it is handed through the converter BasePdpActivity builds.
 */
class MultiSourcePdpConverterTest {

    private val converter = MultiSourcePdpConverter(
        programmeEntityToBasePdpUiModelConverter = ProgrammeEntityToPdpConverter(),
        seriesToBasePdpUiModelConverter = SeriesConverter(),
        seriesEntityToBasePdpUiModelConverter = SeriesEntityToPdpConverter(),
        tvGuideListingDataToBasePdpUiModelConverter = ContentItemMapper(),
        singleLiveEventToBasePdpUiModel = ProgrammeMapper(),
        videoMetaDatToBasePdpUiModel = VideoMetaDataConverter()
    )

    @Test
    fun programmeKeepsItsFirstGenreAndThreeCastMembers() {
        // Four cast names and two genres go in, so the expected "A,B,C" and "Drama" show the cast
        // cut to three and only the first genre kept.
        val model = converter.map(Programme(title = "Film", cast = "A,B,C,D", genres = "Drama,Thriller"))

        assertEquals("Film", model.title)
        assertEquals("A,B,C", model.cast)
        assertEquals("Drama", model.genres)
        assertFalse(model.isSle)
    }

    @Test
    fun singleLiveEventShowsWatchNowAndAvailabilityOnlyOnReplay() {
        val programme = Programme(title = "Final", availabilityTxt = "Available for 7 days")
        val times = SingleLiveEventTimeInfo(preTimeInfo = "Starts", timeInfo = "20:00")

        // The same programme and times are mapped twice, differing only in the status label;
        // replay gives the watch-now button and the programme's availability text.
        val replay = converter.map(SingleLiveEvent(programme, EventStatus.REPLAY.label, times))
        assertTrue(replay.isSle)
        assertTrue(replay.showWatchNowButton)
        assertEquals("Available for 7 days", replay.availability)
        assertEquals("Starts", replay.preTimeInfo)
        assertEquals("20:00", replay.timeInfo)

        // With the upcoming label the button is off and the time-info clock shows. Availability
        // stays null even though the programme carries the text.
        val upcoming = converter.map(SingleLiveEvent(programme, EventStatus.UPCOMING.label, times))
        assertFalse(upcoming.showWatchNowButton)
        assertTrue(upcoming.showTimeInfoClock)
        assertNull(upcoming.availability)
    }

    @Test
    fun unknownAssetGivesAnEmptyModel() {
        // A plain string is no asset, and the result is compared by assertEquals against a freshly
        // built default model, so every field must keep its default.
        assertEquals(BasePdpUiModel(), converter.map("not an asset"))
    }
}
