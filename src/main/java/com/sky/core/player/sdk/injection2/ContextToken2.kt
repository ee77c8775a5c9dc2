/*
 * Second Context type token, delegating to generic<Context>() like ContextToken.
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ContextToken2 : TypeToken<Context> by generic<Context>()
