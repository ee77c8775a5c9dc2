/*
 * Kodein type token for String, the same type StringType captures.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class SecondaryStringType : TypeToken<String> by generic<String>()
