/*
 * Kodein type token for String, built from the reified generic token.
 */
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
class StringTypeRef internal constructor() : TypeToken<String> by generic<String>()
