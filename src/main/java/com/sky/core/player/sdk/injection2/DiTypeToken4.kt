package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeReference

/**
 * DIAware again; six tokens here capture this same interface type.
 */
class DiTypeToken4 : TypeReference<DIAware>()
