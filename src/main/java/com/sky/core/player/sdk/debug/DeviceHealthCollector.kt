/*
 * Samples device health over and over and passes each sample to a callback. start registers the
 * given collectors as video debug event listeners. It then launches a loop that, on every ticker
 * signal, runs the supported collectors at the same time and merges their metrics into one
 * DeviceHealth. stop cancels the ticker, unregisters the collectors and clears the list, so any
 * collectData still pending returns without calling the callback.
 */
package com.sky.core.player.sdk.debug

import android.content.Context
import com.sky.core.player.sdk.data.Configuration
import ticker.HealthTicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import health.BatteryMetric
import health.BitrateMetric
import health.DeviceInfoCollector
import health.FrameCollector
import health.FrameMetric
import health.HealthCollector
import health.LoadMetric
import health.MemoryMetric
import health.NetworkCollector
import health.BitrateCollector
import org.kodein.di.DI
import org.kodein.di.instance
import devicehealth.DeviceHealth

internal class DeviceHealthCollector(
    private val videoDebugEventProvider: VideoDebugEventProvider,
    kodein: DI,
) {

    private val configuration by kodein.instance<Configuration>()

    private val asyncCoroutineScope by kodein.instance<CoroutineScope>(
        tag = "ASYNC_COROUTINE_SCOPE",
    )

    /**
     * This is read once, when the object is built, so configuration is resolved at that point. It
     * sets the delay between ticker signals.
     */
    private val samplingInterval: Long = configuration.analyticsEventsSamplingMilliseconds

    /**
     * The channel is resolved lazily on first use in start or stop and runs in the async scope's
     * context. Each Unit it receives is one sampling tick.
     */
    private val tickerChannel by kodein.instance<HealthTicker, ReceiveChannel<Unit>>(
        arg = HealthTicker(
            tickerDelayMillis = samplingInterval,
            coroutineContext = asyncCoroutineScope.coroutineContext,
        ),
    )

    /**
     * This is null before start and after stop, and collectData treats null as nothing to collect.
     */
    private var dataCollectors: List<HealthCollector<*>>? = null

    companion object {
        fun createCollectors(context: Context, samplingInterval: Long): List<HealthCollector<*>> {
            // A zero or negative interval gives an empty list. DeviceHealth values built from an
            // empty list hold only the fallback values: -1 or null.
            val shouldCreateCollector = samplingInterval > 0
            if (shouldCreateCollector) {
                return listOf(
                    BitrateCollector(),
                    DeviceInfoCollector(context),
                    FrameCollector(),
                    NetworkCollector(
                        healthTickerDelayMillis = samplingInterval,
                    ),
                )
            }
            return emptyList()
        }
    }

    private suspend fun collectData(deviceHealthResponse: (DeviceHealth) -> Unit) {
        // If stop has already cleared the list, no DeviceHealth is reported for this tick.
        val sequence = dataCollectors ?: return
        sequence
            .filter { it.isSupported() }
            .map { asyncCoroutineScope.async { it.collect() } }
            .awaitAll() // Wait for all coroutines to complete
            .let { metrics ->
                val bitrate =
                    metrics.filterIsInstance<BitrateMetric>().firstOrNull()?.bitrate?.div(8) ?: -1 // bits per second to bytes per second
                val frameRate =
                    metrics.filterIsInstance<FrameMetric>().firstOrNull()?.frameRate
                val droppedFrames =
                    metrics.filterIsInstance<FrameMetric>().firstOrNull()?.droppedFrameRate
                val cpuUsage = metrics.filterIsInstance<LoadMetric>().firstOrNull()?.cpuLoad?.percentage
                    ?: -1f
                val usedMemory = metrics.filterIsInstance<MemoryMetric>().firstOrNull()?.usedBytes
                    ?: -1
                val batteryPercentage = metrics.filterIsInstance<BatteryMetric>().firstOrNull()?.level
                    ?: -1

                deviceHealthResponse(DeviceHealth(
                    bitrate = bitrate,
                    frameRate = frameRate,
                    droppedFrames = droppedFrames ,
                    cpuUsage = cpuUsage,
                    memoryUsage = usedMemory,
                    batteryUsage = batteryPercentage,
                ))
            }
    }

    fun start(
        dataCollector: List<HealthCollector<*>>,
        deviceHealthResponse: (DeviceHealth) -> Unit,
    ) {
        dataCollectors = dataCollector
        // Listeners are added before the loop starts, and stop removes this same list.
        dataCollector.forEach { videoDebugEventProvider.addListener(it) }
        asyncCoroutineScope.launch {
            // Ticks are handled one after another, so the next tick is read only after the
            // previous collection finishes. The loop ends when stop cancels the channel.
            for (tick in tickerChannel) {
                collectData(deviceHealthResponse)
            }
        }
    }

    fun stop() {
        tickerChannel.cancel()
        dataCollectors?.forEach {
            videoDebugEventProvider.removeListener(it)
        }
        dataCollectors = null
    }
}
