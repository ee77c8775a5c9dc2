/*
 * Kodein type token for String, with each TypeToken member forwarded to generic<String>().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class StringToken2 : TypeToken<String> by generic<String>()
