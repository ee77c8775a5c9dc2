package com.sky.core.player.sdk.di

import android.content.Context
import org.kodein.type.TypeReference

/**
 * Type token for Context, the argument NetworkMonitorFactory takes.
 */
internal class ContextTypeRef : TypeReference<Context>()
