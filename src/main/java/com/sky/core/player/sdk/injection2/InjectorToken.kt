/*
 * Kodein type token for DIAware, with each TypeToken member forwarded to generic<DIAware>().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeToken
import org.kodein.type.generic

class InjectorToken : TypeToken<DIAware> by generic<DIAware>()
