/*
 * Kodein type token for SessionControllerArgs, delegating every TypeToken member to
 * generic<SessionControllerArgs>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.SessionControllerArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class SubtitleDataToken : TypeToken<SessionControllerArgs> by generic<SessionControllerArgs>()
