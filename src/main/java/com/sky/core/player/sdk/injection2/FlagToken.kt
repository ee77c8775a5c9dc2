/*
 * Kodein type token for Boolean, built from generic<Boolean>() by delegation.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class FlagToken : TypeToken<Boolean> by generic<Boolean>()
