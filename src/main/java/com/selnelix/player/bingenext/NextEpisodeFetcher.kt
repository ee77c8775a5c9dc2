/*
 * Forwards the next-episode request for the endpoint to the dispatcher module's background-thread
 * call, which reports back through bingeListener.
 */
package com.selnelix.player.bingenext

import com.selnelix.data.callback.ReactCallback
import com.selnelix.react.rnModule.RNRequestDispatcherModule

class NextEpisodeFetcher : NextEpisodeRequester {

    override fun fetchNextEpisode(dispatcherModule: RNRequestDispatcherModule, bingeListener: ReactCallback<BingeModel>, endpoint: String) {
        dispatcherModule.getNextEpisodeToPlayOnBackgroundThread(bingeListener, endpoint)
    }
}
