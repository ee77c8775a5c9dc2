/*
 * Declares the tracking calls a media analytics session needs: session start and end, play and
 * pause, buffering, seeking, position, bitrate, errors, audio language, chapters, and advert
 * breaks and adverts. It also declares a generic dispatch entry that takes a selector and
 * arguments.
 */
package com.sky.core.player.sdk.addon.adobe;

import com.sky.core.player.addon.common.adbreak.AdData;
import com.sky.core.player.addon.common.adbreak.AdBreakData;

import org.jetbrains.annotations.NotNull;

public interface AdobeMediaHeartbeatWrapper {
    /**
     * Returns Object, so callers must cast the result to the type that fits the selector they
     * pass.
     */
    Object dispatch(int selector, Object... args);

    void trackAdvertBreakEnded(@NotNull AdBreakData adBreak);

    void trackAdvertBreakStart(@NotNull AdBreakData adBreak);

    /**
     * Each advert call takes the advert together with its enclosing break, so implementations can
     * relate an advert to its break.
     */
    void trackAdvertEnded(@NotNull AdData adData, @NotNull AdBreakData adBreak);

    void trackAdvertSkip(@NotNull AdData adData, @NotNull AdBreakData adBreak);

    void trackAdvertStart(@NotNull AdData adData, @NotNull AdBreakData adBreak);

    void trackAudioLanguage(@NotNull String language);

    /**
     * Playback quality values are reported together in one call, mixing long counts with double
     * rates.
     */
    void trackBitrate(long bitrate, double startupTime, double framesPerSecond, long droppedFrames);

    void trackChapterEnded(@NotNull AdobeMediaHeartbeatAnalyticsProvider.ChapterData chapterData);

    void trackChapterSkipped(@NotNull AdobeMediaHeartbeatAnalyticsProvider.ChapterData chapterData);

    void trackChapterStart(@NotNull AdobeMediaHeartbeatAnalyticsProvider.ChapterData chapterData);

    void trackCurrentPosition(double position);

    void trackDidFinishedBuffering();

    void trackDidFinishedSeeking(long position);

    void trackDidStartBuffering();

    void trackDidStartSeeking(long position);

    void trackMediaWasViewedToCompletion();

    void trackPause();

    void trackPlay();

    void trackPlaybackError(@NotNull String error);

    void trackSessionDidEnd();

    void trackSessionStart();
}
