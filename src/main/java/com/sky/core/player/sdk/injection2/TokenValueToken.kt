/*
 * String type token, built from generic<String>() by delegation.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class TokenValueToken : TypeToken<String> by generic<String>()
