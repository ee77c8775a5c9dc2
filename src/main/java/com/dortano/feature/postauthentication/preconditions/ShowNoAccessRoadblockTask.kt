/*
 * Contract for a no-access roadblock precondition that yields a startup destination and is created
 * by a factory from a downloads flag.
 */
package com.dortano.feature.postauthentication.preconditions

import com.dortano.core.initializers.syncprecondition.SyncPrecondition
import iz.StartupDestination

internal interface ShowNoAccessRoadblockTask : SyncPrecondition<StartupDestination> {

    /**
     * Use case Factory
     */
    fun interface Factory {
        fun create(shouldGoToDownloads: Boolean): ShowNoAccessRoadblockTask
    }
}
