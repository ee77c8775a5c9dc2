/*
 * Kodein type token for VideoCoreView, delegating every TypeToken member to
 * generic<VideoCoreView>().
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.ui.VideoCoreView

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
class VideoCoreViewTypeRef internal constructor() : TypeToken<VideoCoreView> by generic<VideoCoreView>()
