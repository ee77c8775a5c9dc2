/*
 * Describes the metadata an implementer supplies: string-keyed maps grouped by category, buffer,
 * seek and ad-break counts, playback type, player time, error details and an event payload. Only
 * deviceMetadata has a default, and streamMetadata, adsMetadata and addonError are nullable while
 * playerErrorMetadata is not.
 */
package com.sky.core.player.sdk.addon.conviva.data

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.conviva.ConvivaEvent
import com.sky.core.player.sdk.common.model.PlaybackType

@Instrumented
public interface ConvivaMetadata {

    public val playerMetadata: Map<String, Any>



    public val sdkMetadata: Map<String, Any>



    /**
     * Defaults to an empty map, so implementers may skip overriding it.
     */
    public val deviceMetadata: Map<String, Any>
        get() = emptyMap()



    public val sessionMetadata: Map<String, Any>



    public val contentMetadata: Map<String, Any>



    public val adMetadata: Map<String, Any>



    public val customMetadata: Map<String, Any>



    public val streamMetadata: Map<String, Any>?



    public val bufferCount: Int

    public val seekCount: Int

    public val adBreakCount: Int

    public val playbackType: PlaybackType



    public val adsMetadata: Map<String, Any>?

    @Instrumented
    public data class AddonErrorMetadata(

        public val errorMsg: String,

        public val adsFailoverMetadata: Map<String, Any>

    )





    public val addonError: AddonErrorMetadata?

    public val playerTime: Long


    @Instrumented
    public data class PlayerErrorMetadata(

        public val errorMsg: String,
        public val isMuted: Boolean,
        public val isFatal: Boolean,
        public val errorMetadata: Map<String, Any>,
        public val diagnostics: Diagnostics?

    ) {
        /**
         * Nullable in PlayerErrorMetadata, so an error may carry no diagnostics.
         */
        @Instrumented
        public data class Diagnostics(
            public val isTransient: Boolean,
            public val isRecoverable: Boolean,
            public val info: String
        )
    }

    public val playerErrorMetadata: PlayerErrorMetadata



    /**
     * Pairs the ConvivaEvent with an attribute map that may be null.
     */
    public val eventMetadata: Pair<ConvivaEvent, Map<String, Any>?>
}
