/*
 * Contract for the free tier roadblock precondition, created through a factory that takes the
 * deeplink navigation it checks.
 */
package com.dortano.feature.postauthentication.preconditions

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.core.initializers.syncprecondition.SyncPrecondition
import iz.StartupDestination

/**
 * Display free tier roadblock screen
 */
internal interface ShowFreeTierRoadblockTask : SyncPrecondition<StartupDestination> {

    /**
     * Use case Factory
     */
    fun interface Factory {
        fun create(deeplinkNavigation: DeeplinkNavigation): ShowFreeTierRoadblockTask
    }
}
