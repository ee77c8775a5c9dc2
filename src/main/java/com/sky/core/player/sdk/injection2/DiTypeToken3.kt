/*
 * Third DIAware token; its behaviour comes entirely from generic<DIAware>().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DiTypeToken3 : TypeToken<DIAware> by generic<DIAware>()
