package com.sky.core.player.sdk.addon.adobe.chapters

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Class for fast access to chapter data by position in a media.
 */
class ChapterList(
    private val assetDuration: Duration?, // null means that there's some alternative method of creating the missing end timestamps
) {
    data class ChapterPosData(
        val chapterNumber: Int, // 1 based
        val chapterStartTime: Duration,
        val chapterLength: Duration?,
    )

    private val chapters = mutableListOf<ChapterPosData>()

    fun appendChapter(timeMs: Long): Boolean {
        if (assetDuration != null) {
            throw IllegalStateException("This method can only be used when asset duration is not known (e.g. linear streams)")
        }

        val time = timeMs.milliseconds
        /**
         * binarySearchBy needs chapters sorted by start time.
         */
        val idx = chapters.binarySearchBy(time) { it.chapterStartTime }
        /**
         * Appends only when the time is strictly after the last start, so the list stays sorted. A
         * time equal to or before an existing start returns false.
         */
        return if (idx < 0 && -(idx + 1) == chapters.size) {
            val maxLoadedNumber = chapters.getOrNull(chapters.size - 1)?.chapterNumber ?: 0
            chapters.add(
                ChapterPosData(
                    // appended chapter has to be the one with the highest number
                    chapterNumber = maxLoadedNumber + 1,
                    chapterStartTime = timeMs.milliseconds,
                    chapterLength = null,
                )
            )
            true
        } else {
            false
        }
    }

    fun beginNewChapter(timeMs: Long) {
        if (assetDuration != null) {
            throw IllegalStateException("This method can only be used when asset duration is not known (e.g. linear streams)")
        }

        val time = timeMs.milliseconds
        val canDiscardIndex = chapters.binarySearchBy(time) { it.chapterStartTime }.let {
            if (it < 0) {
                // nothing found at this location - but we can safely discard all data with
                // timestamp that's equal to or higher than given input as we are about to
                // create a new master at this response
                -(it + 1)
            } else {
                // found an existing chapter at this location - we are also going to discard this
                // one when a new one is created at this position
                it
            }
        }

        // Keeps only chapters starting before the given time, so the new start becomes the last
        // entry and the list stays sorted for binary search.
        val survivorChapters = chapters.slice(0 until canDiscardIndex)
        chapters.clear()
        chapters.addAll(survivorChapters)

        // Numbering restarts at 1 here, while appendChapter continues from the last number. Starts
        // 0, 10s and 20s, then a new chapter at 15s, leave 0, 10s and 15s, with the last numbered
        // 1.
        chapters.add(
            ChapterPosData(
                chapterNumber = 1,
                chapterStartTime = timeMs.milliseconds,
                chapterLength = null,
            )
        )
    }

    fun findChapterAtPos(timeMs: Long): ChapterPosData? {
        if (chapters.isNotEmpty()) {
            val time = timeMs.milliseconds
            val idx = chapters.binarySearchBy(time) { it.chapterStartTime }

            return if (idx < 0) {
                val afterIdx = -(idx + 1)
                if (afterIdx == 0) {
                    null // time is placed before the first available master
                } else {
                    // A position between two starts belongs to the earlier chapter.
                    chapters[afterIdx - 1]
                }
            } else {
                chapters[idx]
            }
        }
        return null
    }

    fun findNearestChapterStart(timeMs: Long): Long? {
        val time = timeMs.milliseconds
        var nearestChapterData: ChapterPosData? = null
        chapters.forEachIndexed { index, chapterPosData ->
            if (index == 0) {
                nearestChapterData = chapterPosData
            } else {
                val cachedChapterDataDelta = (nearestChapterData!!.chapterStartTime - time).absoluteValue
                val currentChapterDataDelta = (chapterPosData.chapterStartTime - time).absoluteValue
                // Strict comparison, so on a tie the earlier chapter is kept.
                if (cachedChapterDataDelta > currentChapterDataDelta) {
                    nearestChapterData = chapterPosData
                }
            }
        }

        return nearestChapterData?.chapterStartTime?.inWholeMilliseconds
    }

    fun reset(chapterStartTimes: List<Long>) {
        val parsed = chapterStartTimes.sorted()

        chapters.clear()
        chapters.addAll(
            parsed.mapIndexed { i, start ->
                val number = i + 1 // chapter numbers are index + 1
                // Length runs to the next start, and the last chapter ends at assetDuration.
                // Starts 0 and 30000 with a 50s asset give 30s and 20s. Duplicate starts give zero
                // length. Without assetDuration every length is null.
                val end = parsed.getOrNull(i + 1)?.milliseconds
                ChapterPosData(
                    chapterNumber = number,
                    chapterStartTime = start.milliseconds,
                    chapterLength = assetDuration?.let {
                        ((end ?: it) - start.milliseconds).coerceAtLeast(Duration.ZERO)
                    },
                )
            }
        )
    }
}
