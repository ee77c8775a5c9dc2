/*
 * Second DIAware type token, with the same delegation as DiTypeToken.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DiTypeToken2 : TypeToken<DIAware> by generic<DIAware>()
