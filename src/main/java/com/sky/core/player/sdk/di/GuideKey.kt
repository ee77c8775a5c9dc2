package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.drm.DrmProvider
import org.kodein.a.i

/**
 * Type argument is DrmProvider, whatever the class name might suggest.
 */
class GuideKey : i<DrmProvider>()
