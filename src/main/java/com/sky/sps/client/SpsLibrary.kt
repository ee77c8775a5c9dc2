package com.sky.sps.client

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

// Skips the current value and suspends until the following one is emitted.
suspend fun Flow<OttTokenResult>.awaitNext(): OttTokenResult {
    // If the flow completes before a second emission, first() throws NoSuchElementException.
    return this.drop(1)
        .first()
}
