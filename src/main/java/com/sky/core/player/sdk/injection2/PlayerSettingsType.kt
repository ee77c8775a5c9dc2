/*
 * Kodein type token for ThreadScope, captured with generic<ThreadScope>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.util.ThreadScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerSettingsType: TypeToken<ThreadScope> by generic<ThreadScope>()
