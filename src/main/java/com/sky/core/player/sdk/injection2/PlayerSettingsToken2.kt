/*
 * Second PropositionType type token, with the same delegation as PlayerSettingsToken.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PropositionType
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerSettingsToken2 : TypeToken<PropositionType> by generic<PropositionType>()
