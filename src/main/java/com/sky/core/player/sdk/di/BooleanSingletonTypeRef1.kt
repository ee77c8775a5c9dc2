/*
 * Kodein type token for Boolean that delegates all members to generic<Boolean>().
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

class BooleanSingletonTypeRef1 : TypeToken<Boolean> by generic<Boolean>()
