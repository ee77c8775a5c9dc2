package com.selnelix.ovp

import com.selnelix.ovp.OvpModels.Asset
import com.selnelix.ovp.OvpModels.Bookmark2
import com.selnelix.ovp.OvpModels.Heartbeat
import com.selnelix.ovp.OvpModels.Protection
import com.selnelix.ovp.OvpModels.Session2
import com.selnelix.ovp.OvpModels.ThirdPartyData

/**
 * bookmark is the only var, so it alone can be replaced after construction.
 */
open class OvpPlaybackSetup(
    open val session: Session2,
    open val protection: Protection,
    open val asset: Asset?,
    open val heartbeat: Heartbeat?,
    open val thirdParty: ThirdPartyData?,
    var bookmark:Bookmark2?,
    contentId: String?
) : OvpSessionVariant() {

    /**
     * Unlike the open properties above, contentId is final and subclasses cannot override it.
     */
    val contentId: String? = contentId

}
