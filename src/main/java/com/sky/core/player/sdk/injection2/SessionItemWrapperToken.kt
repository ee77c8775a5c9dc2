/*
 * Another SessionItemWrapper type token, delegating to generic<SessionItemWrapper>() like
 * SessionItemToken.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.SessionItemWrapper
import org.kodein.type.TypeToken
import org.kodein.type.generic

class SessionItemWrapperToken : TypeToken<SessionItemWrapper> by generic<SessionItemWrapper>()
