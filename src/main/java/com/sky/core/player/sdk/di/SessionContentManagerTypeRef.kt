package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionContentManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [SessionContentManager] class.
 */
internal class SessionContentManagerTypeRef : TypeToken<SessionContentManager> by generic<SessionContentManager>()
