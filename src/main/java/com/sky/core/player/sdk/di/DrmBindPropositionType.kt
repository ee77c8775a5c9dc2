/*
 * Kodein type token for PropositionType, made by delegating to generic<PropositionType>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PropositionType
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DrmBindPropositionType: TypeToken<PropositionType> by generic<PropositionType>() {}
