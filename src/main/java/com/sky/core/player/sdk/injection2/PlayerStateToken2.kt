/*
 * Kodein type token for Timeline, with each TypeToken member forwarded to generic<Timeline>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.di.Timeline
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerStateToken2 : TypeToken<Timeline> by generic<Timeline>()
