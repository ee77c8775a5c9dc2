package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Proposition
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Type token for Proposition. The subclass captures the type argument at runtime.
 */
class DrmBindPropositionType: TypeToken<Proposition> by generic<Proposition>() {}
