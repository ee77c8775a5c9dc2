/*
 * Kodein type token for PropositionType, delegating to generic<PropositionType>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PropositionType
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerSettingsToken : TypeToken<PropositionType> by generic<PropositionType>()
