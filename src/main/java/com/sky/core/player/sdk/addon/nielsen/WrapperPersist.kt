/*
 * Extension on NielsenAddon that returns false for every instance.
 */
package com.sky.core.player.sdk.addon.nielsen

internal fun NielsenAddon.shouldWrapperPersist(): Boolean = false
