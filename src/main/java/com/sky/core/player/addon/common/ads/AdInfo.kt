/*
 * Open, mutable holder for an ad's optional label, tracking resource and URL.
 */
package com.sky.core.player.addon.common.ads

open class AdInfo(var label: String? = null, var tracking: JavaScriptResource? = null, var url: String? = null)
