/*
 * Kodein type token for AddonManagerArgs, with every TypeToken member delegated to
 * generic<AddonManagerArgs>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.AddonManagerArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ContentDataSourceToken : TypeToken<AddonManagerArgs> by generic<AddonManagerArgs>()
