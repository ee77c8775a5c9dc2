package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Same Boolean type as FlagToken; without a tag both resolve one binding.
 */
class FlagToken2 : TypeReference<Boolean>()
