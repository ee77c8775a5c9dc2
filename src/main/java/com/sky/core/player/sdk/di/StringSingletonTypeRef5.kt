/*
 * Kodein type token for String that delegates all members to generic<String>().
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

class StringSingletonTypeRef5 : TypeToken<String> by generic<String>()
