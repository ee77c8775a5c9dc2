/*
 * Checks that a player Session survives being written to and read from an Android Parcel, once
 * with every option set and once with no options at all. roundTrip writes the session, rewinds the
 * parcel and reads it back with Session.createFromParcel. The comparison relies on Session's
 * equality across the whole tree.
 */
package com.dortano.player.models

import android.app.Application
import android.os.Parcel
import mute.MuteState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.milliseconds

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionParcelTest {

    private fun roundTrip(session: Session): Session {
        val parcel = Parcel.obtain()
        try {
            session.writeToParcel(parcel, 0)
            // Writing leaves the position at the end of the data; without rewinding to 0, the read
            // would start past everything written.
            parcel.setDataPosition(0)
            return Session.createFromParcel(parcel)
        } finally {
            // Recycling in finally returns the parcel to the pool even when reading throws.
            parcel.recycle()
        }
    }

    @Test
    fun sessionWithEveryOptionSetComesBackWhole() {
        // The options mix set values with one null duration, and the origin is a nested type, so
        // both nullable and nested fields must be written and read back correctly.
        val session = Session(
            info = Session.Info(
                origin = Session.Info.Origin.ChannelsOrigin("channel-1", "item-2"),
                videoInitiate = Session.Info.VideoInitiate.values().last(),
                experienceIdentifier = "exp"
            ),
            options = Session.Options(
                autoPlayState = Session.Options.AutoPlayState.Paused,
                autoPlayOnRecover = false,
                startPosition = 1500.milliseconds,
                muteState = MuteState.Muted,
                startingBitrate = 800,
                maxBitrate = 4000,
                minimumBufferDurationToBeginPlayback = 2000.milliseconds,
                minimumBufferDurationDuringPlayback = null,
                dataWarning = Session.Options.DataWarning(true),
                allowPictureInPicture = false,
                subtitles = Session.Options.Subtitles(12, listOf("en", "de"), 1.5f),
                forceDisableAds = true,
                requestPlayerAnimation = false
            )
        )
        assertEquals(session, roundTrip(session))
    }

    @Test
    fun sessionWithoutOptionsKeepsNoOptions() {
        // Options that are null must come back as null, not as default options.
        val session = Session(Session.Info(), null)
        assertEquals(session, roundTrip(session))
    }
}
