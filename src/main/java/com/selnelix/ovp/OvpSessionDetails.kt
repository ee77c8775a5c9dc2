/*
 * Holds a playback session with an optional asset, source bookmark and content id; unlike
 * OvpPlaybackSetup it extends OvpUtils directly.
 */
package com.selnelix.ovp

import com.selnelix.ovp.OvpModels.Asset
import com.selnelix.ovp.OvpModels.Bookmark2
import com.selnelix.ovp.OvpModels.Session2

open class OvpSessionDetails(
    open val session: Session2,
    open val asset: Asset? = null,
    val source: Bookmark2? = null,
    contentId: String? = null,
    classification: String? = null
) : OvpUtils() {

    val contentId: String? = contentId
    private val classification: String? = classification

}
