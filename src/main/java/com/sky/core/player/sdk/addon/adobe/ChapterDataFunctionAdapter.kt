/*
 * Adapts an AdobeMediaHeartbeatAnalyticsProvider to ChapterFactory by forwarding createChapter to
 * createChapterData with the arguments unchanged. As a FunctionAdapter it exposes that bound
 * reference, so equality and hashing follow the reference.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.sdk.addon.adobe.chapters.ChapterManager.ChapterFactory
import kotlin.jvm.internal.FunctionAdapter
import kotlin.reflect.KFunction
import kotlin.time.Duration

private class ChapterDataFunctionAdapter(
    private val analyticsProvider: AdobeMediaHeartbeatAnalyticsProvider
) : ChapterFactory, FunctionAdapter {
    override fun createChapter(
        chapterIndex: Int,
        chapterPlayheadPositionMs: Long,
        chapterDuration: Duration
    ): AdobeMediaHeartbeatAnalyticsProvider.ChapterData {
        return analyticsProvider.createChapterData(
            chapterIndex,
            chapterPlayheadPositionMs,
            chapterDuration
        )
    }

    /**
     * Two adapters over the same provider yield equal bound references.
     */
    override fun getFunctionDelegate(): KFunction<*> =
        analyticsProvider::createChapterData

    /**
     * Only the delegates are compared, so any adapter that wraps the same function matches.
     */
    override fun equals(other: Any?): Boolean =
        other is ChapterFactory && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
