/*
 * Kodein type token for DrmProvider, built by delegating to generic<DrmProvider>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.drm.DrmProvider
import org.kodein.type.TypeToken
import org.kodein.type.generic

class GuideKey : TypeToken<DrmProvider> by generic<DrmProvider>()
