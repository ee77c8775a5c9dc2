package com.comcast.helio.subscription

import com.google.android.exoplayer2.trackselection.TrackSelectionArray

/**
 * An [Event] that is fired when the selected tracks change.
 *
 * @property trackSelections The renderers' track selections, if any.
 */
data class TracksChangedEvent(val trackSelections: TrackSelectionArray?) : Event()
