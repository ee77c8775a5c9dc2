/*
 * Kodein type token for Boolean, with every TypeToken member delegated to generic<Boolean>().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class BooleanToken : TypeToken<Boolean> by generic<Boolean>()
