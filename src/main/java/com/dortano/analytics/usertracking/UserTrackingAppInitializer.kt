/*
 * Sets up a user tracking component and then starts it. Four blocks are registered through
 * addRequirement: one awaits configuration loading, one sets device and platform attributes, one
 * reports the network state and keeps watching it, and one sets a sampling attribute from a
 * feature flag. trackNetworkConnection turns each network state into string attributes and a
 * "networkConnection" event. All four blocks are added before start() is called.
 */
package com.dortano.analytics.usertracking

import appinfo.BuildInfo
import appinfo.DeviceInfo
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.configuration.usecase.ConfigurationLoadedUseCase
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.NetworkConnectionUseCase
import featureflags.FeatureFlag
import featureflags.FeatureFlags
import ig0.a_2
import initializer.AppInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import networkconnection.NetworkConnection
import networkconnection.isConnected

@Instrumented
public class UserTrackingAppInitializer(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: a_2<FeatureFlags>,
    private val getNetworkConnectionUnconditionalUseCase: a_2<NetworkConnectionUseCase>,
    private val userTracking: a_2<UserTracking>,
    private val buildInfo: a_2<BuildInfo>,
    private val deviceInfo: a_2<DeviceInfo>,
    private val isConfigurationLoaded: a_2<ConfigurationLoadedUseCase>,
) : AppInitializer {

    public override fun initialize() {
        setConfigurationRequirements()
        setPlatformAttributes()
        setNetworkConnectedAttribute()
        setSamplingAttribute()
        // start() is reached only after this method has made all four addRequirement calls above.
        userTracking.get().start()
    }

    private fun setConfigurationRequirements() {
        userTracking.get().addRequirement { isConfigurationLoaded.get().await() }
    }

    private fun setPlatformAttributes() {
        userTracking.get().addRequirement {
            userTracking.get().setAttributes(
                "deviceGroup" to deviceInfo.get().type.name,
                "ott-device" to deviceInfo.get().screenSize.analyticsName(),
                "ott-platform" to buildInfo.get().platform(),
            )
        }
    }

    private fun setNetworkConnectedAttribute() {
        userTracking.get().addRequirement {
            // first() suspends until the flow emits once. If the flow completes without emitting,
            // first throws NoSuchElementException, so this block ends before the collector below
            // is launched.
            getNetworkConnectionUnconditionalUseCase.get().invoke().first().let { trackNetworkConnection(it) }
            // Keep tracking connection changes after the initial value
            scope.launch(dispatcherProvider.io()) {
                // The use case is invoked again here, so drop(1) skips this new flow's first
                // emission. Each later emission sets the attributes and sends an event.
                getNetworkConnectionUnconditionalUseCase.get().invoke().drop(1).collect {
                    trackNetworkConnection(it)
                }
            }
        }
    }

    private fun setSamplingAttribute() {
        userTracking.get().addRequirement {
            val isTelemetryReportingEnabled = featureFlags.get().isEnabled(FeatureFlag.TelemetryReporting)
            // The value is the negation of the flag: with TelemetryReporting enabled, "sampling"
            // is "false", and with it disabled it is "true".
            userTracking.get().setAttributes("sampling" to (!isTelemetryReportingEnabled).toString())
        }
    }

    private fun trackNetworkConnection(networkConnection: NetworkConnection) {
        val networkConnectionAnalyticsAttributes = networkConnection.toAnalyticsAttributes()
        // Attributes take strings, so isConnected is converted with toString, while the event map
        // below keeps it as a Boolean.
        userTracking.get().setAttributes(
            "isNetworkConnected" to networkConnectionAnalyticsAttributes.isConnected.toString(),
            "networkSpeed" to networkConnectionAnalyticsAttributes.speed,
            "networkType" to networkConnectionAnalyticsAttributes.type,
            "networkDisconnectCause" to networkConnectionAnalyticsAttributes.disconnectCause,
        )
        userTracking.get().trackEvent(
            "MobileTracking",
            "networkConnection",
            mapOf(
                "isNetworkConnected" to networkConnectionAnalyticsAttributes.isConnected,
                "networkSpeed" to networkConnectionAnalyticsAttributes.speed,
                "networkType" to networkConnectionAnalyticsAttributes.type,
                "networkDisconnectCause" to networkConnectionAnalyticsAttributes.disconnectCause,
            ),
        )
    }

    /**
     * Only Connected supplies speed and type, and only Disconnected supplies a cause; any other
     * field falls back to "N/A". For example, a Disconnected state gives speed "N/A", type "N/A"
     * and its cause's description.
     */
    private fun NetworkConnection.toAnalyticsAttributes() = NetworkConnectionAnalyticsAttributes(
        isConnected = isConnected(),
        speed = (this as? NetworkConnection.Connected)?.let { it.speed().name } ?: "N/A",
        type = (this as? NetworkConnection.Connected)?.let { it.type().name } ?: "N/A",
        disconnectCause = (this as? NetworkConnection.Disconnected)?.let { it.cause().description() } ?: "N/A",
    )

    private data class NetworkConnectionAnalyticsAttributes(
        val isConnected: Boolean,
        val speed: String,
        val type: String,
        val disconnectCause: String,
    )
}
