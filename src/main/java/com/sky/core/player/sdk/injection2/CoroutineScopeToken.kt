package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.an
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Same captured type as SecondaryCoroutineScopeToken; two bindings of it need distinct tags.
 */
class CoroutineScopeToken : TypeToken<an> by generic<an>()
