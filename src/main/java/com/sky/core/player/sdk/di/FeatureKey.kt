/*
 * Kodein type token for SessionOperations, built by delegating to generic<SessionOperations>() in
 * full.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.ovp.SessionOperations
import org.kodein.type.TypeToken
import org.kodein.type.generic

class FeatureKey : TypeToken<SessionOperations> by generic<SessionOperations>()
