package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.type.TypeReference

/**
 * Captures Context, the same type ApplicationContextType captures.
 */
class ContextType : TypeReference<Context>()
