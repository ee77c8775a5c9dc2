package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PropositionType
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Same PropositionType as DrmBindPropositionType, so both give one Kodein type.
 */
class DrmSingletonPropositionType: TypeToken<PropositionType> by generic<PropositionType>() {}
