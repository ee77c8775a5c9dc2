/*
 * Fourth DIAware token, delegating all TypeToken members to generic().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DiTypeToken4 : TypeToken<DIAware> by generic<DIAware>()
