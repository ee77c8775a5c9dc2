/*
 * Kodein type token used to look up Android Context bindings.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class ContextTypeRef : TypeToken<Context> by generic<Context>()
