/*
 * Bundles the session, protection and optional asset, heartbeat and third-party data. Subclasses
 * may override any of these properties.
 */
package com.selnelix.ovp

open class OvpPlaybackParams(
    open val session: OvpModels.Session2,
    open val protection: OvpModels.Protection,
    open val asset: OvpModels.Asset?,
    open val heartbeat: OvpModels.Heartbeat?,
    open val thirdParty: OvpModels.ThirdPartyData?
) : OvpSessionVariant()
