/*
 * Resolves an MqttManager from the Koin scope of the given component on each invocation. The
 * stored qualifier and parameters are forwarded unchanged.
 */
package com.ralvolin.ui.signIn

import android.content.ComponentCallbacks
import com.ralvolin.ui.mqtt.MqttManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MqttManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> MqttManager? {
    override fun invoke(): MqttManager? {
        return callbacks.getKoinScope().get(
            MqttManager::class,
            qualifier,
            parameters,
        )
    }
}
