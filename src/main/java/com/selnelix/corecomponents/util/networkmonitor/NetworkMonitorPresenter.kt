/*
 * Contract for a connectivity monitor: call setup first, then start and stop; changes reach the
 * listener as a nullable ConnectionType.
 */
package com.selnelix.corecomponents.util.networkmonitor

import android.content.Context

interface NetworkMonitorPresenter {
    fun setup(listener: ConnectionTypeListener, context: Context)
    fun start()
    fun stop()

    interface ConnectionTypeListener {
        fun onConnectionTypeChanged(connectionType: ConnectionType?)
    }
}
