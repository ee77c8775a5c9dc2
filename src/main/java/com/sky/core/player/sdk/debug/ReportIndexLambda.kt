/*
 * Reports the stored index to a listener's onCounter, always with 0 as the second argument.
 */
package com.sky.core.player.sdk.debug

private class ReportIndexLambda(val index: Int) : Function1<DebugEventListener, Unit> {

    override fun invoke(it: DebugEventListener) {
        it.onCounter(index, 0)
    }
}
