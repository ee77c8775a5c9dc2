package com.sky.core.player.sdk.addon

import kotlinx.coroutines.an

import org.kodein.a.i

/**
 * The class body is empty, so the type argument to i is all this class adds.
 */
class AddonManagerImplInstanceType1 : i<an>()
