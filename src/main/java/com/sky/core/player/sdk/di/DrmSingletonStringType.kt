/*
 * Kodein type token for String, the same type that DrmBindStringType names.
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

class DrmSingletonStringType: TypeToken<String> by generic<String>() {}
