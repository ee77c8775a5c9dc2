package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.AddonManagerArgs
import org.kodein.a.i

/**
 * Type argument is AddonManagerArgs; a separate class keeps this key's type distinct.
 */
class SessionKey : i<AddonManagerArgs>()
