/*
 * Kodein type token for DRM, the same type that DrmBindDrmType names.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.DRM
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DrmSingletonDrmType: TypeToken<DRM> by generic<DRM>() {}
