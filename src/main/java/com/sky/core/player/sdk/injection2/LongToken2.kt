/*
 * Kodein type token for Long, with every TypeToken member delegated to generic<Long>().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class LongToken2 : TypeToken<Long> by generic<Long>()
