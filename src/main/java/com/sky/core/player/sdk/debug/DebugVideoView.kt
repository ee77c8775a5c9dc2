package com.sky.core.player.sdk.debug

import android.content.Context
import android.content.res.Configuration
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.sky.core.player.sdk.R
import com.sky.core.player.sdk.debug.chart.ChartData
import com.sky.core.player.sdk.debug.chart.ChartView
import com.sky.core.player.sdk.debug.metrics.BufferHealthSource
import com.sky.core.player.sdk.debug.metrics.CpuSource
import com.sky.core.player.sdk.debug.metrics.MetricsData
import com.sky.core.player.sdk.debug.metrics.MemorySource
import com.sky.core.player.sdk.debug.metrics.MetricsSource
import com.sky.core.player.sdk.debug.metrics.NetworkDataSampler
import com.sky.core.player.sdk.debug.metrics.SignalSampler
import com.sky.core.player.sdk.debug.series.BufferSeriesProvider
import com.sky.core.player.sdk.debug.series.CpuSeriesProvider
import com.sky.core.player.sdk.debug.series.SeriesSource
import com.sky.core.player.sdk.debug.series.MemorySeriesProvider
import com.sky.core.player.sdk.debug.series.NetworkSeriesProvider
import com.sky.core.player.sdk.debug.series.TrafficSeriesProvider
import com.sky.core.player.sdk.debug.collections.BoundedStack
import com.sky.core.player.sdk.debug.view.InfoView
import com.sky.core.player.sdk.ui.viewsOfType
import java.util.Stack
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Debug view that gathers playback statistics, renders them as charts and restores the state of
 * its views on configuration changes.
 */
class DebugVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), DebugEventListener {
    /** Root scope for coroutines */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    /** Data collectors that hold the data transformers. Initialized in [setupCollectors] */
    private var collectors: Map<MetricsSource<*>, SeriesSource<*>> by Delegates.notNull()

    /** Default bounded stacks used for storing data from collectors */
    private val dataStacks: MutableMap<MetricsSource<*>, BoundedStack<MetricsData?>> = mutableMapOf()

    /** Chart data generated from the raw data */
    private var chartData: MutableMap<String, List<ChartData>> = mutableMapOf()

    /** Ticker driving the periodic sampling */
    private var ticker: ReceiveChannel<Unit>? = null

    /** True when collection was running as the view was detached, so attaching resumes it */
    private var collectingWhenDetached: Boolean = false

    /** The debug event provider to register events from */
    internal var videoDebugEventProvider: DebugEventProvider? = null

    /** Used when detecting if the screen orientation has changed and requires a view refresh */
    private var orientation: Int = 0

    /**
     * Recorded after inflation so onConfigurationChanged can tell whether the layout must be
     * rebuilt.
     */
    init {
        inflateLayout()
        orientation = resources.configuration.orientation
    }

    /**
     * Only an orientation change rebuilds the layout; other configuration changes leave the views
     * untouched.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Test the orientation has changed, and views need to update
        if (newConfig.orientation != orientation) {
            // Captured before removeAllViews discards the InfoViews that hold these states.
            val viewDefaults = captureViewStates()

            // Remove listeners from any exposed InfoViews
            videoDebugEventProvider?.let { eventSource ->
                viewsOfType<InfoView> { view ->
                    eventSource.removeListener(view)
                }
            }

            // Listeners were detached above so the provider stops notifying the InfoViews being
            // discarded here.
            removeAllViews()
            inflateLayout()
            // Restored after inflating, since states are matched to the new views by ID.
            restoreViewStates(viewDefaults)

            // Re-add listeners to any exposed InfoViews
            videoDebugEventProvider?.let { eventSource ->
                viewsOfType<InfoView> { view ->
                    eventSource.addListener(view)
                }
            }
        }
        orientation = newConfig.orientation
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (collectingWhenDetached) {
            collectingWhenDetached = false
            startCollecting()
        }
    }

    override fun onDetachedFromWindow() {
        ticker?.let { channel ->
            channel.cancel()
            ticker = null
            collectingWhenDetached = true
            videoDebugEventProvider?.let { provider ->
                collectors.keys.forEach { provider.removeListener(it as DebugEventListener) }
                viewsOfType<InfoView> { view -> provider.removeListener(view) }
            }
        }
        super.onDetachedFromWindow()
    }

    private fun inflateLayout() {
        // updateChartViews fills the freshly inflated charts with the current chartData instead of
        // waiting for a tick.
        LayoutInflater.from(context).inflate(R.layout.debug_video_view, this)
        updateChartViews()
    }

    /** Starts collecting applicable statistics and converting them into chart data */
    fun startCollecting() {
        // A non-null ticker means collection is running, so repeated calls do not register
        // collectors or listeners again.
        if (ticker == null) {
            setupCollectors()
            // One tick per second; with 60-slot stacks the charts show roughly the last minute.
            ticker = ticker(delayMillis = 1000L, context = scope.coroutineContext)

            // On every tick, sample the collectors and refresh the charts
            scope.launch {
                ticker?.let { channel ->
                    for (tick in channel) {
                        // Each tick samples first, then rebuilds the series from the stacks, then
                        // pushes them to the views.
                        collectData()
                        withContext(Dispatchers.Main) {
                            updateChartData()
                            updateChartViews()
                        }
                    }
                }
            }
        }
    }

    private fun setupCollectors() {
        val dataCollectors: Map<MetricsSource<*>, SeriesSource<*>> = mapOf(
            // Metrics sources that generate raw data
            CpuSource() to CpuSeriesProvider(),
            MemorySource(context) to MemorySeriesProvider(),
            NetworkDataSampler() to NetworkSeriesProvider(),
            SignalSampler(context) to TrafficSeriesProvider(),
            BufferHealthSource() to BufferSeriesProvider(),
        )

        // Without a provider, neither the sources nor the InfoViews receive debug events.
        val listener = videoDebugEventProvider

        listener?.let { provider ->
            // Every metrics source listens to the debug events for live metrics
            dataCollectors.keys.forEach {
                // Each source must implement DebugEventListener or this cast throws
                // ClassCastException.
                provider.addListener(it as DebugEventListener)
            }

            // Manually add any view listeners to the debug event listener
            viewsOfType<InfoView> { view ->
                provider.addListener(view)
            }
        }

        // Assigned before updateChartData reads it; the notNull delegate throws if read while
        // unset.
        collectors = dataCollectors

        // Create one bounded stack per source ahead of time
        dataCollectors.forEach { source ->
            val defaultStack: BoundedStack<MetricsData?> = BoundedStack(60)
            // Fill the bounded stack with null values
            repeat(60) { defaultStack.add(null) }

            // Keyed by the same source instances as collectors. The 60 nulls above give every
            // chart a full window before any sample arrives.
            dataStacks[source.key] = defaultStack
        }

        updateChartData()
    }

    /** Samples every supported collector concurrently (an unsupported one gets an empty sample) and pushes the results to the data stacks */
    private suspend fun collectData() {
        // Sources are sampled concurrently; if any collect throws, awaitAll rethrows and nothing
        // from that tick is pushed.
        collectors.map { entry ->
            scope.async { Pair(entry.key, if (entry.key.isSupported()) entry.key.sample() else null) }
        }.awaitAll().forEach { collectedData ->
            dataStacks[collectedData.first]?.push(collectedData.second)
        }
    }

    /** Used to map the [dataStacks] to [chartData] to be displayed by the [ChartView] */
    private fun updateChartData() {
        chartData.clear()

        dataStacks.forEach { stackEntry ->
            // Extract the metric name and data transformer
            val sourceName: String = stackEntry.key.sourceName
            val seriesProvider: SeriesSource<*>? = collectors[stackEntry.key]
            // Unchecked: a transformer expecting another element type fails only inside
            // buildSeries.
            @Suppress("UNCHECKED_CAST")
            val seriesList: List<ChartData> = seriesProvider?.let {
                (it as SeriesSource<MetricsData>).buildSeries(stackEntry.value as Stack<MetricsData>)
            } ?: listOf()

            // The key must match a ChartView tag; sources sharing a sourceName overwrite each
            // other.
            chartData[sourceName] = seriesList
        }
    }

    /**
     * Finds each [ChartView] tagged with a key of [chartData], then applies its series data and
     * redraws it.
     */
    private fun updateChartViews() {
        chartData.keys.forEach { viewTag ->
            // Fetch the view tagged with the metric name and update with the series sets
            val chartView = findViewWithTag<ChartView>(viewTag)
            chartView?.let { view ->
                val series = chartData[viewTag]
                series?.let { input ->
                    view.setData(input)
                    // postInvalidate, which is safe to call from any thread.
                    view.postInvalidate()
                }
            }
        }
    }

    /**
     * Traverse the view hierarchy to capture the saved states of all child [InfoView]s that have
     * a valid ID set. Stored in the form of ID, ParcelableObject.
     *
     * @return List with expected IDs and the generated parcelable states.
     * @see restoreViewStates
     */
    private fun captureViewStates(): List<Pair<Int, Parcelable>> {
        val viewDefaults: MutableList<Pair<Int, Parcelable>> = mutableListOf()

        viewsOfType<InfoView> { view ->
            if (view.isSaveEnabled && view.id != View.NO_ID) view.saveState()?.let { parcelable ->
                viewDefaults.add(Pair(view.id, parcelable))
            }
        }

        return viewDefaults
    }

    /**
     * Attempts to restore a [Parcelable] to any matching [InfoView] based on the given
     * [saveStates] key-values. Any saved state that fails to find its view ID is discarded
     * without error.
     *
     * @see captureViewStates
     */
    private fun restoreViewStates(saveStates: List<Pair<Int, Parcelable>>) {
        saveStates.forEach { stateSet ->
            val id = stateSet.first
            val viewTarget = findViewById<InfoView>(id)
            viewTarget?.let {
                it.restoreState(stateSet.second)
            }
        }
    }

    companion object
}
