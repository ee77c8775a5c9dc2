package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.AddonManagerDelegateEvent
import java.util.Queue
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the FIFO queue [AddonManagerDelegateEvent] class.
 */
internal class AddonManagerDelegateEventQueueTypeRef : TypeToken<Queue<AddonManagerDelegateEvent>> by generic<Queue<AddonManagerDelegateEvent>>()
