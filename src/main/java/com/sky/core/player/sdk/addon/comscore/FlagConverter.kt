/*
 * Turns a Boolean into the "1" or "0" text that labels use.
 */
package com.sky.core.player.sdk.addon.comscore

fun toFlag(flag: Boolean) = if (flag) "1" else "0"
