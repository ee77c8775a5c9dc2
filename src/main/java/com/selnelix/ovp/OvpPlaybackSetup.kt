package com.selnelix.ovp

import com.selnelix.ovp.OvpModel.Asset
import com.selnelix.ovp.OvpModel.Bookmark2
import com.selnelix.ovp.OvpModel.Heartbeat
import com.selnelix.ovp.OvpModel.Protection
import com.selnelix.ovp.OvpModel.Session2
import com.selnelix.ovp.OvpModel.ThirdPartyData

/**
 * source is the only var, so it alone can be replaced after construction.
 */
open class OvpPlaybackSetup(
    open val session: Session2,
    open val protection: Protection,
    open val asset: Asset?,
    open val drm: Heartbeat?,
    open val license: ThirdPartyData?,
    var source:Bookmark2?,
    contentId: String?
) : OvpSessionVariant() {

    /**
     * Unlike the open properties above, contentId is final and subclasses cannot override it.
     */
    val contentId: String? = contentId

}
