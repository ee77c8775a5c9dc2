package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Plain String capture that shares its key with the other String tokens unless tagged.
 */
class NameToken : TypeReference<String>()
