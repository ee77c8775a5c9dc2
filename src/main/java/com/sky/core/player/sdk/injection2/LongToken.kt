/*
 * Kodein type token for Long, built from generic<Long>() by delegation.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class LongToken : TypeToken<Long> by generic<Long>()
