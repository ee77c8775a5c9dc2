package com.sky.core.player.sdk.di

import com.comcast.helio.api.HelioVideoEngineBuilder
import org.kodein.type.TypeReference

/**
 * Type token for HelioVideoEngineBuilder, the type HelioVideoEngineBuilderProvider returns.
 */
internal class HelioVideoEngineBuilderTypeRef : TypeReference<HelioVideoEngineBuilder>()
