package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeReference

/**
 * Same DIAware type as DiTypeToken4; the class name adds nothing to the key.
 */
class DiTypeToken5 : TypeReference<DIAware>()
