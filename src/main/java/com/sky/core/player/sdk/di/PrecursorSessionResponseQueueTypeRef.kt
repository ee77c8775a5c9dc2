package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import java.util.Queue
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the FIFO queue [PrecursorSessionResponse] class.
 */
internal class PrecursorSessionResponseQueueTypeRef : TypeToken<Queue<PrecursorSessionResponse>> by generic<Queue<PrecursorSessionResponse>>()
