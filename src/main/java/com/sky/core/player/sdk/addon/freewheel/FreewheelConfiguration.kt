/*
 * Holds the nullable settings that FreewheelUrlBuilder reads to assemble an ad request URL.
 */
package com.sky.core.player.sdk.addon.freewheel

data class FreewheelConfiguration(val server: String?, val mediator: String?, val networkId: String?, val profile: String?, val deviceType: String?, val flags: String?)
