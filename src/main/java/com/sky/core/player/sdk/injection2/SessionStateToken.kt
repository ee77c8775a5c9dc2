/*
 * Kodein type token for BufferingTimer, with each TypeToken member forwarded to
 * generic<BufferingTimer>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.di.BufferingTimer
import org.kodein.type.TypeToken
import org.kodein.type.generic

class SessionStateToken : TypeToken<BufferingTimer> by generic<BufferingTimer>()
