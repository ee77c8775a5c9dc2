package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionAdManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [SessionAdManager] class.
 */
internal class SessionAdManagerTypeRef : TypeToken<SessionAdManager> by generic<SessionAdManager>()
