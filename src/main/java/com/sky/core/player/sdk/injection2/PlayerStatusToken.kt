/*
 * Kodein type token for DrmProviderImpl, delegating to generic<DrmProviderImpl>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.drm.DrmProviderImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerStatusToken : TypeToken<DrmProviderImpl> by generic<DrmProviderImpl>()
