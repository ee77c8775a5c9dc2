/*
 * Kodein type token for PlayerControllerListener, delegating every TypeToken member to
 * generic<PlayerControllerListener>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerControllerListener
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ListenerToken : TypeToken<PlayerControllerListener> by generic<PlayerControllerListener>()
