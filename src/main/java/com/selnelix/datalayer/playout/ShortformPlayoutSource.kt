/*
 * Contract for fetching playout session details for one content id as a Single.
 */
package com.selnelix.datalayer.playout

import com.selnelix.ovp.OvpSessionDetails
import io.reactivex.Single

interface ShortformPlayoutSource {
    fun getShortformPlayoutDetails(contentId: String): Single<OvpSessionDetails>
}
