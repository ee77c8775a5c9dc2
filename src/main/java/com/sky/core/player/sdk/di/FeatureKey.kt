package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.ovp.SessionOperations
import org.kodein.a.i

/**
 * Type argument is SessionOperations; a separate class keeps this key's type distinct.
 */
class FeatureKey : i<SessionOperations>()
