package com.dortano.framework.adm

import com.amazon.device.messaging.ADMMessageReceiver
import com.newrelic.agent.android.instrumentation.Instrumented
import i20.FeatureFlags

/**
 * Receives ADM (Amazon Device Messaging) broadcasts; registers the job service that handles
 * them when the check passes.
 */
@Instrumented
class AdmMessageBroadcastReceiver : ADMMessageReceiver() {
    init {
        // The flag is read once per receiver instance; when it is off, no handler job service is
        // registered.
        if (FeatureFlags.isEnabled) {
            registerJobServiceClass(AdmMessageHandlerJobService::class.java, 1324124)
        }
    }
}
