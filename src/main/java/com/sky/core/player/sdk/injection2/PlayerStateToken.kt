/*
 * Kodein type token for SessionOperations, delegating every TypeToken member to generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ovp.SessionOperations
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerStateToken : TypeToken<SessionOperations> by generic<SessionOperations>()
