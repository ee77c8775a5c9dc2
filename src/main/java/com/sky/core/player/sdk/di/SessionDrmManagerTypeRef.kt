package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionDrmManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [SessionDrmManager] class.
 */
internal class SessionDrmManagerTypeRef : TypeToken<SessionDrmManager> by generic<SessionDrmManager>()
