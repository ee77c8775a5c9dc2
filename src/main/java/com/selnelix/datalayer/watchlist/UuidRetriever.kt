/*
 * Picks the uuid that watchlist requests send for each supported asset type. Any other type gives
 * null, which the add and remove classes turn into UuidNotFoundException.
 */
package com.selnelix.datalayer.watchlist

import com.selnelix.corecomponents.data.model.Episode
import com.selnelix.data.model.Series
import com.selnelix.domain.model2.Episode2
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.model2.Series2
import com.selnelix.domain.model2.SingleLiveEvent

class UuidRetriever {

    fun retrieveUuid(asset: Any): String? {
        // A SingleLiveEvent falls back to its programme's programUuid when its own uuid is null.
        // It gives null if both are missing.
        return when (asset) {
            is Programme -> asset.programUuid
            is Series -> asset.cast
            is Series2 -> asset.seriesUuid
            is SingleLiveEvent -> asset.uuid
                ?: asset.programme?.programUuid
            is Episode2 -> asset.programmeUuid
            is Episode -> asset.programmeUuid()
            else -> null
        }
    }
}
