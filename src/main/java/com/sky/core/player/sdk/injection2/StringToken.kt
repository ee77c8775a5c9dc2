package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Captures plain String, as six other tokens here do; only a tag separates their bindings.
 */
class StringToken : TypeReference<String>()
