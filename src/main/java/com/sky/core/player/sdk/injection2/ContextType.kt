/*
 * Kodein type token for Context, built the same way as ApplicationContextType.
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ContextType : TypeToken<Context> by generic<Context>()
