/*
 * Kodein type token for PlayerControllerArgs, delegating all TypeToken members to
 * generic<PlayerControllerArgs>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerControllerArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ConnectionInfoToken : TypeToken<PlayerControllerArgs> by generic<PlayerControllerArgs>()
