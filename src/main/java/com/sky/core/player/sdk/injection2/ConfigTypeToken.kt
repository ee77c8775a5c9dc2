/*
 * Kodein type token for Clock, built from generic<Clock>() by delegation.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.time.Clock
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ConfigTypeToken : TypeToken<Clock> by generic<Clock>()
