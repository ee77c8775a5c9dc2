package com.sky.core.player.sdk.di

import org.kodein.di.DIAware
import org.kodein.type.TypeReference

/**
 * Captures DIAware as a Kodein type token for binding lookups.
 */
class DIAwareBindTypeRef1 : TypeReference<DIAware>()
