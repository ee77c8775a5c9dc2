/*
 * Kodein type token for DIAware, with every TypeToken member delegated to generic<DIAware>().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeToken
import org.kodein.type.generic

class InjectorBindingToken : TypeToken<DIAware> by generic<DIAware>()
