/*
 * Kodein type token for MediaDrmCapabilities; DrmProviderCapabilitiesType carries the same type,
 * so both name one Kodein type.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.MediaDrmCapabilities
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DrmBindCapabilitiesType:TypeToken<MediaDrmCapabilities> by generic<MediaDrmCapabilities>() {}
