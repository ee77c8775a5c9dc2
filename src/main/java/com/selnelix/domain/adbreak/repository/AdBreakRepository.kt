package com.selnelix.domain.adbreak.repository

import com.selnelix.domain.adbreak.model.AdBreakEvent
import io.reactivex.Observable

/**
 * A class that implements this interface is able to listen for events on AdBreaks
 */
interface AdBreakRepository {

    /**
     * Returns a stream of ad break events
     */
    fun listenForAdBreakEvents(): Observable<AdBreakEvent>
}
