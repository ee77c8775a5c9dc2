/*
 * Drives Comscore streaming analytics for one playback session at a time. startSession adds
 * persistent labels to the existing publisher configuration; if none is found, it configures and
 * starts the Comscore SDK instead, then creates a fresh StreamingAnalytics session. play, pause,
 * resume, end and the metadata setters forward to that session and do nothing until startSession
 * has run. end also removes all persistent labels from the publisher configuration, so the next
 * startSession adds them again.
 */
package com.sky.core.player.sdk.addon.comscore

import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.comscore.streaming.StreamingAnalytics
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl

internal class ComScoreTracker constructor(
    private val configuration: ComScoreConfiguration,
    private val deviceContext: DeviceContext,
) : AnalyticsTracker {
    private var analytics: StreamingAnalytics? = null

    private fun initialize(persistentMetadata: PersistentMetadata) {
        val publisherConfig = PublisherConfiguration
            .Builder()
            .publisherId(configuration.publisherId)
            .persistentLabels(persistentMetadata.toStringMap())
            .secureTransmission(true)
            .build()

        Analytics.getConfiguration().apply {
            addClient(publisherConfig)
            setApplicationName(deviceContext.appName)
            setApplicationVersion(configuration.appVersion)
            // Comscore usage properties auto-update mode
            setUsagePropertiesAutoUpdateMode(20500)
        }

        // The cast reaches the Android context, and any DeviceContext that is not a
        // DeviceContextImpl throws ClassCastException here.
        Analytics.start((deviceContext as DeviceContextImpl).context.applicationContext)
    }

    private fun findPublisherConfiguration(): PublisherConfiguration? =
        Analytics.getConfiguration()?.getPublisherConfiguration(configuration.publisherId)

    private fun clearPersistentLabels() = findPublisherConfiguration()?.removeAllPersistentLabels()

    override fun play() {
        analytics?.notifyPlay()
    }

    override fun startSession(persistentMetadata: PersistentMetadata) {
        // When no publisher configuration is found, the elvis falls through to initialize, which
        // registers it with these labels.
        findPublisherConfiguration()?.addPersistentLabels(persistentMetadata.toStringMap())
            ?: initialize(persistentMetadata)

        // Replaces any earlier session object without calling notifyEnd on it.
        analytics = StreamingAnalytics().apply {
            createPlaybackSession()
        }
    }

    override fun setAdMetadata(streamingMetadata: StreamingMetadata, adType: NativeAdType) {
        analytics?.setMetadata(streamingMetadata.toAdvertisementMetadata(adType))
    }

    override fun setContentMetadata(streamingMetadata: StreamingMetadata, contentType: ContentType) {
        analytics?.setMetadata(streamingMetadata.toContentMetadata(contentType))
    }

    override fun pause() {
        analytics?.notifyPause()
    }

    override fun end() {
        analytics?.notifyEnd()
        clearPersistentLabels()
    }

    override fun resume() {
        analytics?.notifyPlay()
    }
}
