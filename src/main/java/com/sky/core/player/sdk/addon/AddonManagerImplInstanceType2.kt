package com.sky.core.player.sdk.addon

import org.kodein.a.i

/**
 * The class body is empty, so the type argument to i is all this class adds.
 */
class AddonManagerImplInstanceType2 : i<AddonFactoryConfiguration>()
