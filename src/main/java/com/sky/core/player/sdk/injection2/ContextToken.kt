/*
 * Kodein type token for Android Context, built from generic<Context>().
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ContextToken : TypeToken<Context> by generic<Context>()
