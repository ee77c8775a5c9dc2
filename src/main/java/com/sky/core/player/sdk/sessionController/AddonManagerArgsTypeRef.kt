/*
 * Delegates every TypeToken member to generic(), giving Kodein a reified token for
 * AddonManagerArgs.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.AddonManagerArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class AddonManagerArgsTypeRef : TypeToken<AddonManagerArgs> by generic<AddonManagerArgs>()
