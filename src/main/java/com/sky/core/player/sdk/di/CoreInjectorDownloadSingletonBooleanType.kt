/*
 * Kodein type token for Boolean, made by delegating to generic<Boolean>().
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

class DownloadSingletonBooleanType: TypeToken<Boolean> by generic<Boolean>() {}
