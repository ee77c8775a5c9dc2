/*
 * Kodein type token for DRM; DrmSingletonDrmType names the same type.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.DRM
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DrmBindDrmType: TypeToken<DRM> by generic<DRM>() {}
