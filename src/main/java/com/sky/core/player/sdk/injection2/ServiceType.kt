/*
 * Kodein type token for Clock, captured with generic<Clock>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.time.Clock
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ServiceType : TypeToken<Clock> by generic<Clock>()
