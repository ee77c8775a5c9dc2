/*
 * Sixth DIAware type token; it has no members beyond the generic<DIAware>() delegate.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DiTypeToken6 : TypeToken<DIAware> by generic<DIAware>()
