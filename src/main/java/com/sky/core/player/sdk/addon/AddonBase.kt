package com.sky.core.player.sdk.addon

/**
 * The base type of every addon (com.sky.core.player.addon.common.Addon); the members an addon
 * answers stand on Addon itself.
 */
public interface AddonBase
