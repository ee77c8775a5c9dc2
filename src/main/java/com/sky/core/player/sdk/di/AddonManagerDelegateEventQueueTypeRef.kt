package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.AddonManagerDelegateEvent
import java.util.Queue
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the FIFO queue [AddonManagerDelegateEvent] class.
 */
internal class AddonManagerDelegateEventQueueTypeRef : TypeReference<Queue<AddonManagerDelegateEvent>>()
