package com.sky.core.player.sdk.addon.freewheel

import org.kodein.type.TypeReference

/**
 * The subclass keeps String as a generic argument that Kodein can read at runtime.
 */
internal class StringType : TypeReference<String>()
