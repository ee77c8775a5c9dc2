/*
 * Kodein type token for String, with every TypeToken member delegated to generic<String>().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class StringBindingToken : TypeToken<String> by generic<String>()
