package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.engine.PlayerEventListener
import com.sky.core.player.sdk.events.EventLogger
import org.kodein.di.DI

// Session wide configuration data for Timeline
data class TimelineArgs(
    val sessionItem: SessionItemWrapper,
    val sessionOptions: SessionOptions,
    val logger: EventLogger,
    val playerEngineItemListener: PlayerEventListener,
    val addonManagerDelegate: AddonManagerDelegate,
    val sessionInjector: DI,
)
