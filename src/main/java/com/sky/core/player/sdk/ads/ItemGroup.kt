/*
 * Declares ItemGroup as an AdEventListener subtype that adds no members of its own.
 */
package com.sky.core.player.sdk.ads

import com.sky.core.player.addon.common.adbreak.AdEventListener

interface ItemGroup : AdEventListener
