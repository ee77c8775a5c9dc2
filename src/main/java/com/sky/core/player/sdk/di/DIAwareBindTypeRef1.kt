/*
 * Kodein type token for DIAware that delegates to generic<DIAware>().
 */
package com.sky.core.player.sdk.di

import org.kodein.di.DIAware
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DIAwareBindTypeRef1 : TypeToken<DIAware> by generic<DIAware>()
