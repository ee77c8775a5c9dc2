package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.type.TypeReference

/**
 * Captures Context, identical to ContextType despite the different class name.
 */
class ApplicationContextType: TypeReference<Context>()
