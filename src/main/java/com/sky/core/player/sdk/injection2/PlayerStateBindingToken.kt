/*
 * Kodein type token for Timeline, with every TypeToken member delegated to generic<Timeline>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.di.Timeline
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerStateBindingToken : TypeToken<Timeline> by generic<Timeline>()
