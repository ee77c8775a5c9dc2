/*
 * Fifth DIAware type token, built from generic<DIAware>() by delegation.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DiTypeToken5 : TypeToken<DIAware> by generic<DIAware>()
