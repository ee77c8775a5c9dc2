/*
 * Kodein type token for String, delegating to generic<String>() for type data.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class UrlToken : TypeToken<String> by generic<String>()
