/*
 * Third Context type token; all of its behaviour comes from generic<Context>().
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ContextToken3 : TypeToken<Context> by generic<Context>()
