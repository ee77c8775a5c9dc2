/*
 * Declares a filter that takes a list of audio tracks and returns a list of tracks, leaving the
 * selection rule to implementations.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import shared.AudioChannelLayout
import shared.AudioCodec
import java.util.EnumSet

@Instrumented
public interface AudioTrackFilter {

    @Instrumented
    public interface AudioTrack {
        public val language: String
        public val label: String
        public val codec: AudioCodec
        public val isDefault: Boolean
        /**
         * A track can hold several channel layouts at once, kept as an EnumSet of
         * AudioChannelLayout values.
         */
        public val channelLayouts: EnumSet<AudioChannelLayout>
    }

    public fun filterTracks(tracks: List<AudioTrack>): List<AudioTrack>
}
