package com.sky.core.player.sdk.debug

/**
 * Every method has an empty default body, so implementations such as the metrics sources and
 * InfoViews override only the events they use.
 */
interface DebugEventListener {

    /** Called with a player time [time]. */
    fun onTime(time: Long) {}

    /** Called when a player flag changes to [flag]. */
    fun onFlag(flag: Boolean) {}

    /** Called when a counter updates [key] [value]. */
    fun onCounter(key: Int, value: Int) {}

    /** Called when a rate updates [displayValue] [kbpsValue] [cutOffValue]. */
    fun onRate(displayValue: Int, kbpsValue: Int, cutOffValue: Float) {}

    /** Called with the details of an event and its [properties]. */
    fun onEvent(id: Int, name: String?, value: String?, enabled: Boolean, properties: Map<String, Any>) {}

    /** Progress event Int to Int */
    fun onProgress(tick: Int, duration: Int) {}

    companion object
}
