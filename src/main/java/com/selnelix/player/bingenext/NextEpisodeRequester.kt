/*
 * Abstracts how the next episode is fetched. Results come back through the ReactCallback as a
 * BingeModel.
 */
package com.selnelix.player.bingenext

import com.selnelix.data.callback.ReactCallback
import com.selnelix.react.rnModule.RNRequestDispatcherModule

interface NextEpisodeRequester {

    fun fetchNextEpisode(dispatcherModule: RNRequestDispatcherModule, bingeListener: ReactCallback<BingeModel>, endpoint: String)

}
