/*
 * Returns a new NextEpisodeFetcher on every getRequester() call.
 */
package com.selnelix.player.bingenext

internal object NextEpisodeRequesterFactory {

    fun getRequester(): NextEpisodeRequester = NextEpisodeFetcher()

}
