package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

/**
 * Kodein type token for String, used as a binding key.
 */
@Suppress("unused")
class StringTypeRef internal constructor() : TypeReference<String>()
