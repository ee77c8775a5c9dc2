/*
 * Kodein type token for String; DrmSingletonStringType names the same type.
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

class DrmBindStringType: TypeToken<String> by generic<String>() {}
