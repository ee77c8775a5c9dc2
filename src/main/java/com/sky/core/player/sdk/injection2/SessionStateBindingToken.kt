/*
 * Kodein type token for BufferingTimer, with every TypeToken member delegated to
 * generic<BufferingTimer>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.di.BufferingTimer
import org.kodein.type.TypeToken
import org.kodein.type.generic

class SessionStateBindingToken : TypeToken<BufferingTimer> by generic<BufferingTimer>()
