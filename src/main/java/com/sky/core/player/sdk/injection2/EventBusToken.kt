/*
 * Kodein type token for DrmProvider, delegating to generic<DrmProvider>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.drm.DrmProvider
import org.kodein.type.TypeToken
import org.kodein.type.generic

class EventBusToken : TypeToken<DrmProvider> by generic<DrmProvider>()
