/*
 * Bundles the proxy endpoint and addon callback delegate into one factory argument.
 */
package com.sky.core.player.sdk.addon.mediaTailor

class MediaTailorAdvertServiceFactoryArgs(val proxyEndpoint: String, val addonCallbackDelegate: MediaTailorAddonCallbackDelegate)
