package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Same captured type as StringTypeToken1. Both describe plain String.
 */
class StringTypeToken2 : TypeReference<String>()
