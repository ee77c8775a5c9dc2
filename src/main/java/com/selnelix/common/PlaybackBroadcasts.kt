/*
 * Shared action names and their IntentFilters for playback broadcasts, plus one key string. Each
 * filter is built from its own action constant, so the two cannot drift apart.
 */
package com.selnelix.common

import android.content.IntentFilter

class PlaybackBroadcasts {
    companion object {
        val nextVideoAction: String = "NextVideoMetaDataAssetInCue"

        val nextVideoFilter: IntentFilter = IntentFilter(nextVideoAction)

        val enteredPinKey: String = "enteredPinValue"

        val playNextAction: String = "PlayNextAssetInCue"

        val playNextFilter: IntentFilter = IntentFilter(playNextAction)
    }
}
