/*
 * Kodein type token for String; SecondaryStringType captures the same type.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class StringType : TypeToken<String> by generic<String>()
