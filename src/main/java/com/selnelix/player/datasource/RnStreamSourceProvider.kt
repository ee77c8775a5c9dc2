/*
 * Supplies the shortform playout source backed by the React Native request dispatcher, wiring in
 * the error mapper and the stream converter that parses its responses.
 */
package com.selnelix.player.datasource

import com.selnelix.datalayer.playout.ShortformPlayoutRepository
import com.selnelix.datalayer.playout.ShortformPlayoutSource
import com.selnelix.player.sps.mapping.OvpErrorMapper
import com.selnelix.react.rnModule.RNRequestDispatcherModule

class RnStreamSourceProvider(
    private val requestDispatcherModule: RNRequestDispatcherModule
) : StreamSourceProvider {

    /**
     * The getter builds a new repository, error mapper and StreamConverter on every read, so two
     * reads never return the same instance.
     */
    override val dataSource: ShortformPlayoutSource
        get() = ShortformPlayoutRepository(requestDispatcherModule, OvpErrorMapper(), StreamConverter())
}
