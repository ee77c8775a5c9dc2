package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeReference

/**
 * Sixth DIAware capture; bindings reached through it differ only by tag.
 */
class DiTypeToken6 : TypeReference<DIAware>()
