/*
 * Declares a concurrent, string-keyed store of PlayheadTrigger subtypes with adding, a nullable
 * range query, and clearing.
 */
package com.sky.core.player.sdk.trigger

import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.concurrent.ConcurrentHashMap

@Instrumented
internal interface PlayheadTriggerController<T : PlayheadTrigger> {
    val triggers: ConcurrentHashMap<String,T>
    fun addTrigger(playheadTrigger: T):Boolean
    fun hasTriggerInRange(range: LongRange?): Boolean
    fun removeAll()
}
