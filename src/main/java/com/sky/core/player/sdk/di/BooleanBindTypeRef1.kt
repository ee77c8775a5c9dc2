/*
 * Kodein type token for Boolean that delegates every member to generic<Boolean>().
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

class BooleanBindTypeRef1 : TypeToken<Boolean> by generic<Boolean>()
