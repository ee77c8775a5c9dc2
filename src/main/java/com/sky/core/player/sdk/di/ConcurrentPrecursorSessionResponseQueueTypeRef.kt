package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import java.util.concurrent.ConcurrentLinkedQueue
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the specific (concurrent) FIFO queue of [PrecursorSessionResponse]-
 * responses.
 */
internal class ConcurrentPrecursorSessionResponseQueueTypeRef :
    TypeToken<ConcurrentLinkedQueue<PrecursorSessionResponse>> by generic<ConcurrentLinkedQueue<PrecursorSessionResponse>>()
