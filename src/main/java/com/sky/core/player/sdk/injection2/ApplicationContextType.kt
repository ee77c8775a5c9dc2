/*
 * Kodein type token for Android Context, delegating every TypeToken member to generic<Context>().
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ApplicationContextType: TypeToken<Context> by generic<Context>()
