package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionPrecursor
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [SessionPrecursor] class.
 */
internal class SessionPrecursorTypeRef : TypeToken<SessionPrecursor> by generic<SessionPrecursor>()
