/*
 * Kodein type token for MediaDrmCapabilities that names the same type as DrmBindCapabilitiesType.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.MediaDrmCapabilities
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DrmProviderCapabilitiesType: TypeToken<MediaDrmCapabilities> by generic<MediaDrmCapabilities>() {}
