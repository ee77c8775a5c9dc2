package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Proposition
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Same Proposition type as DrmBindPropositionType, so both give one Kodein type.
 */
class DrmSingletonPropositionType: TypeToken<Proposition> by generic<Proposition>() {}
