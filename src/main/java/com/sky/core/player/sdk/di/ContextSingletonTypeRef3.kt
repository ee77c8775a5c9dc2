/*
 * Kodein type token for Android Context, delegating all members to generic<Context>().
 */
package com.sky.core.player.sdk.di

import android.content.Context
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ContextSingletonTypeRef3 : TypeToken<Context> by generic<Context>()
