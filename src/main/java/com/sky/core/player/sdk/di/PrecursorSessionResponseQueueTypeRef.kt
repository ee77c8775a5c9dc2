package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import java.util.Queue
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the FIFO queue [PrecursorSessionResponse] class.
 */
internal class PrecursorSessionResponseQueueTypeRef : TypeReference<Queue<PrecursorSessionResponse>>()
