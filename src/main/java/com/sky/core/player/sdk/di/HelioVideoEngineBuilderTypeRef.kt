/*
 * Kodein type token for HelioVideoEngineBuilder, which HelioVideoEngineBuilderProvider creates
 * fresh on each call.
 */
package com.sky.core.player.sdk.di

import com.comcast.helio.api.HelioVideoEngineBuilder
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class HelioVideoEngineBuilderTypeRef : TypeToken<HelioVideoEngineBuilder> by generic<HelioVideoEngineBuilder>()
