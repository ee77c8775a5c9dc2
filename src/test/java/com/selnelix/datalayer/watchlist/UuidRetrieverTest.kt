/*
 * Checks which uuid the watchlist retriever returns for an episode, a programme, and a live event
 * without its own uuid. It also checks that an object of any other kind yields null.
 */
package com.selnelix.datalayer.watchlist

import com.selnelix.domain.model2.Episode2
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.model2.SingleLiveEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UuidRetrieverTest {

    private val retriever = UuidRetriever()

    @Test
    fun watchlistUuidComesFromEachAssetKind() {
        assertEquals("episode-uuid", retriever.retrieveUuid(Episode2(programmeUuid = "episode-uuid")))
        assertEquals("programme-uuid", retriever.retrieveUuid(Programme(programUuid = "programme-uuid")))
        // An event without its own uuid falls back to its programme's.
        assertEquals("programme-uuid",
            retriever.retrieveUuid(SingleLiveEvent(programme = Programme(programUuid = "programme-uuid"), uuid = null)))
        // An unrelated type gives null rather than an exception.
        assertNull(retriever.retrieveUuid("not an asset"))
    }
}
