/*
 * Stands in for a media period until the real one can be created, then forwards every MediaPeriod
 * call to it. The owner sets mediaSource and calls createPeriod, and prepare may come before or
 * after. Whichever runs second starts preparing the inner period with this object as its callback,
 * so prepared and load events are re-reported with the wrapper as their source. A one-shot
 * position override can replace the prepare position. Prepare and stream errors go to optional
 * listeners, each reported once, instead of being thrown.
 */
package com.comcast.helio.hacks.multiperiodads;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

public final class MultiPeriodMaskingMediaPeriod implements MediaPeriod, MediaPeriod.Callback {
    /**
     * Set by prepare; when non-null, createPeriod prepares the inner period as soon as it builds
     * it.
     */
    @Nullable
    public MediaPeriod.Callback callback;
    public final MediaSource.MediaPeriodId id;

    /**
     * Null until createPeriod. Methods using castNonNull assume it exists, while continueLoading
     * and isLoading return false without it.
     */
    public MediaPeriod mediaPeriod;
    /**
     * Must be set before createPeriod, and before releasePeriod once a period exists, since both
     * assert it non-null.
     */
    public MediaSource mediaSource;

    /**
     * When null, prepare errors are rethrown; when set, the first one is reported as an ad error.
     */
    @Nullable
    public PrepareListener prepareListener;

    /**
     * When null, stream errors are rethrown; when set, the first one is reported as an ad error.
     */
    @Nullable
    public StreamErrorListener streamErrorListener;
    public final Allocator allocator;
    public final long preparePositionUs;
    /**
     * Latch so that each listener gets at most one report.
     */
    public boolean notifiedPrepareError;
    public boolean notifiedStreamError;
    /**
     * C.TIME_UNSET means no override. Otherwise it replaces preparePositionUs when preparing, and
     * it is consumed once by selectTracks.
     */
    public long preparePositionOverrideUs = C.TIME_UNSET;

    public interface PrepareListener {
    }

    public interface StreamErrorListener {
    }

    public MultiPeriodMaskingMediaPeriod(MediaSource.MediaPeriodId id, Allocator allocator, long preparePositionUs) {
        this.id = id;
        this.allocator = allocator;
        this.preparePositionUs = preparePositionUs;
    }

    @Override
    public final boolean continueLoading(long positionUs) {
        // Returns false instead of failing when the inner period does not exist yet.
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod != null && mediaPeriod.continueLoading(positionUs);
    }

    public final void createPeriod(MediaSource.MediaPeriodId mediaPeriodId) {
        // Example: preparePositionUs 0 with an override of 5000000 creates and prepares the period
        // at 5000000.
        long positionUs = this.preparePositionOverrideUs;
        if (positionUs == C.TIME_UNSET) {
            positionUs = this.preparePositionUs;
        }
        MediaSource mediaSource = Assertions.checkNotNull(this.mediaSource);
        Allocator allocator = this.allocator;
        MediaPeriod createPeriod = mediaSource.createPeriod(mediaPeriodId, allocator, positionUs);
        this.mediaPeriod = createPeriod;
        // Prepare only if prepare was already called; otherwise prepare does it when it is called.
        if (this.callback != null) {
            createPeriod.prepare(this, positionUs);
        }
    }

    @Override
    public final void discardBuffer(long positionUs, boolean toKeyframe) {
        // castNonNull does not check, so this and the other forwarding calls throw
        // NullPointerException if createPeriod has not run.
        Util.castNonNull(this.mediaPeriod).discardBuffer(positionUs, toKeyframe);
    }

    @Override
    public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        return Util.castNonNull(this.mediaPeriod).getAdjustedSeekPositionUs(positionUs, seekParameters);
    }

    @Override
    public final long getBufferedPositionUs() {
        return Util.castNonNull(this.mediaPeriod).getBufferedPositionUs();
    }

    @Override
    public final long getNextLoadPositionUs() {
        return Util.castNonNull(this.mediaPeriod).getNextLoadPositionUs();
    }

    @Override
    public final TrackGroupArray getTrackGroups() {
        return Util.castNonNull(this.mediaPeriod).getTrackGroups();
    }

    @Override
    public final boolean isLoading() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod != null && mediaPeriod.isLoading();
    }

    @Override
    public final void maybeNotifyOrThrowMediaStreamError(IOException exception) throws IOException {
        // To report, the listener is cast to MultiPeriodAdsMediaSource.AdEventListener, so any
        // other implementation fails at the cast.
        StreamErrorListener streamErrorListener = this.streamErrorListener;
        if (streamErrorListener == null) {
            throw exception;
        }
        // Later errors are swallowed once the first has been reported.
        if (this.notifiedStreamError) {
            return;
        }
        this.notifiedStreamError = true;
        ((MultiPeriodAdsMediaSource.AdEventListener) streamErrorListener).notifyAdError(this.id, exception);
    }

    @Override
    public final void maybeThrowPrepareError() throws IOException {
        // Before createPeriod, the source's refresh error counts as the prepare error; if neither
        // object exists, nothing is checked.
        try {
            MediaPeriod mediaPeriod = this.mediaPeriod;
            if (mediaPeriod != null) {
                mediaPeriod.maybeThrowPrepareError();
            } else {
                MediaSource mediaSource = this.mediaSource;
                if (mediaSource != null) {
                    mediaSource.maybeThrowSourceInfoRefreshError();
                }
            }
        } catch (IOException e) {
            PrepareListener prepareListener = this.prepareListener;
            // Same policy as stream errors: rethrow without a listener, otherwise report only the
            // first.
            if (prepareListener == null) {
                throw e;
            }
            if (this.notifiedPrepareError) {
                return;
            }
            this.notifiedPrepareError = true;
            ((MultiPeriodAdsMediaSource.AdEventListener) prepareListener).notifyAdError(this.id, e);
        }
    }

    @Override
    public final void onPrepared(MediaPeriod mediaPeriod) {
        // Re-reports with this wrapper instead of the inner period, so the caller sees the period
        // it was handed.
        Util.castNonNull(this.callback).onPrepared(this);
    }

    @Override
    public final void prepare(MediaPeriod.Callback callback, long positionUs) {
        // Stored first so that onPrepared can reach it, and so that a later createPeriod knows to
        // prepare.
        this.callback = callback;
        MediaPeriod mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            // The period is prepared at the construction-time position unless an override is set.
            long preparePositionUs = this.preparePositionUs;
            long overrideUs = this.preparePositionOverrideUs;
            if (overrideUs != C.TIME_UNSET) {
                preparePositionUs = overrideUs;
            }
            mediaPeriod.prepare(this, preparePositionUs);
        }
    }

    @Override
    public final long readDiscontinuity() {
        return Util.castNonNull(this.mediaPeriod).readDiscontinuity();
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        Util.castNonNull(this.mediaPeriod).reevaluateBuffer(positionUs);
    }

    /**
     * Does nothing if the inner period was never created.
     */
    public final void releasePeriod() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            Assertions.checkNotNull(this.mediaSource).releasePeriod(mediaPeriod);
        }
    }

    @Override
    public final long seekToUs(long positionUs) {
        return Util.castNonNull(this.mediaPeriod).seekToUs(positionUs);
    }

    @Override
    public final long selectTracks(@Nullable ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, @Nullable SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        // The override is used only when the requested position equals the original prepare
        // position, and it is then cleared. Example: preparePositionUs 0 and override 3000000 with
        // positionUs 0 give 3000000; positionUs 1000000 passes through and keeps the override.
        long overrideUs = this.preparePositionOverrideUs;
        if (overrideUs != C.TIME_UNSET && positionUs == this.preparePositionUs) {
            this.preparePositionOverrideUs = C.TIME_UNSET;
            positionUs = overrideUs;
        }
        return Util.castNonNull(this.mediaPeriod).selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
    }

    @Override
    public final void onContinueLoadingRequested(MediaPeriod mediaPeriod) {
        // Forwarded like onPrepared, with this wrapper as the source.
        Util.castNonNull(this.callback).onContinueLoadingRequested(this);
    }
}
