/*
 * String type token, delegating all TypeToken members to generic<String>().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class StringToken : TypeToken<String> by generic<String>()
