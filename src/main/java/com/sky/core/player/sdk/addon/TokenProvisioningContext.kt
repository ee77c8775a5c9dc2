/*
 * Coroutine context element carrying a URL; the companion Key lets code in that context read it
 * with coroutineContext[TokenProvisioningContext].
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

@Instrumented
data class TokenProvisioningContext(
    val url: String
) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<TokenProvisioningContext>
}
