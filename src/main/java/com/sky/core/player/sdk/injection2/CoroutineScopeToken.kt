package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.an
import org.kodein.type.TypeReference

/**
 * Same captured type as SecondaryCoroutineScopeToken; two bindings of it need distinct tags.
 */
class CoroutineScopeToken : TypeReference<an>()
