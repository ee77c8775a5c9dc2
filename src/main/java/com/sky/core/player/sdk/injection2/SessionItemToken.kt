/*
 * Kodein type token for SessionItemWrapper, delegating to generic<SessionItemWrapper>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.SessionItemWrapper
import org.kodein.type.TypeToken
import org.kodein.type.generic

class SessionItemToken : TypeToken<SessionItemWrapper> by generic<SessionItemWrapper>()
