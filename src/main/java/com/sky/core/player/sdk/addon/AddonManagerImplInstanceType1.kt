package com.sky.core.player.sdk.addon

import kotlinx.coroutines.CoroutineScope

import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * The class body is empty, so the type argument to TypeToken is all this class adds.
 */
class AddonManagerImplInstanceType1 : TypeToken<CoroutineScope> by generic<CoroutineScope>()
