/*
 * Third Boolean type token; all of its behaviour comes from generic<Boolean>().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class FlagToken3 : TypeToken<Boolean> by generic<Boolean>()
