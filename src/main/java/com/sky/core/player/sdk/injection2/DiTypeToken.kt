/*
 * Kodein type token for DIAware, delegating to generic<DIAware>() for type data.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DiTypeToken : TypeToken<DIAware> by generic<DIAware>()
