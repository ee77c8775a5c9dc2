package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionDrmManager
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [SessionDrmManager] class.
 */
internal class SessionDrmManagerTypeRef : TypeReference<SessionDrmManager>()
