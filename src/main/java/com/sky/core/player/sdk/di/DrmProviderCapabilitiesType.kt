package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.MediaDrmCapabilities
import org.kodein.type.TypeReference

/**
 * Carries the same MediaDrmCapabilities type as DrmBindCapabilitiesType, so Kodein sees one type.
 */
class DrmProviderCapabilitiesType: TypeReference<MediaDrmCapabilities>() {}
