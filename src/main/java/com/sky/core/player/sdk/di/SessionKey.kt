/*
 * Kodein type token for AddonManagerArgs, built by delegating to generic<AddonManagerArgs>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.AddonManagerArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class SessionKey : TypeToken<AddonManagerArgs> by generic<AddonManagerArgs>()
