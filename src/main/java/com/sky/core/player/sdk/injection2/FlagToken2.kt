/*
 * Second Boolean type token, with the same generic<Boolean>() delegation as FlagToken.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class FlagToken2 : TypeToken<Boolean> by generic<Boolean>()
