/*
 * Kodein type token for Display, delegating its TypeToken members to generic<Display>().
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.ui.Display
import org.kodein.type.TypeToken
import org.kodein.type.generic


@Suppress("unused")
class DisplayTypeRef internal constructor() : TypeToken<Display> by generic<Display>()
