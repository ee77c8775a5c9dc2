/*
 * Kodein type token for plain String, obtained from generic<String>().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class ApiKeyToken : TypeToken<String> by generic<String>()
