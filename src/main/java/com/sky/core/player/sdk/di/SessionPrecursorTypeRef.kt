package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionPrecursor
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [SessionPrecursor] class.
 */
internal class SessionPrecursorTypeRef : TypeReference<SessionPrecursor>()
