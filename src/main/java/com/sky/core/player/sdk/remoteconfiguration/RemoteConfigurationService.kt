/*
 * Declares one fetch of remote configuration, which may yield null; the caller sets forceRefetch.
 */
package com.sky.core.player.sdk.remoteconfiguration

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal interface RemoteConfigurationService {
    fun fetchRemoteConfiguration(forceRefetch: Boolean): RemoteConfiguration?
}
