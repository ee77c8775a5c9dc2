/*
 * Drives the next-episode prompt shown during playback. start records the playing asset in
 * pendingMetaData, asks the ContentSources binge source for the upcoming episode with this as
 * callback, and stores a countdown window in countdownMillis. onSuccess keeps the first result's
 * metadata in currentMetaData and has the view present it, and onTick compares player progress
 * with the window. stop reports the transition to analytics and clears currentMetaData so a later
 * start can fetch again; onError and reset clear it too.
 */
package com.selnelix.player.binge;

import com.selnelix.common.DisposableWrapper;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.player.binge.BingeProvider.AutoplayPolicy;
import com.selnelix.player.binge.BingeProvider.BingeAnalytics;
import com.selnelix.player.binge.BingeProvider.BingePresenter;
import com.selnelix.player.binge.BingeProvider.BingeView;
import com.selnelix.player.binge.BingeProvider.TimeConverter;
import com.selnelix.player.bingenext.BingeModel;
import com.selnelix.player.listing.factory.ContentSources;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.tracks.TimeWindow;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BingeController implements AsyncOperation.Callback<BingeModel>, BingePresenter, BingeView.CountdownListener {

    private final ContentSources dataSource;
    private final BingeAnalytics analytics;
    private final AutoplayPolicy autoplayPolicy;
    private final TimeConverter timeConverter;
    private final BingeView view;
    private DisposableWrapper commonConfig;

    /**
     * Upcoming asset loaded by onSuccess; null means there is nothing to offer.
     */
    private VideoMetaData currentMetaData;
    /**
     * Asset being played, set by start; it feeds the autoplay check, the analytics id comparison
     * and the analytics event.
     */
    private VideoMetaData pendingMetaData;
    private long countdownMillis;
    private boolean suppressCountdown;
    /**
     * Reset each time a next episode is shown; while true, shouldShowOverlay is false and
     * onCountdownFinished does nothing.
     */
    private boolean countdownDismissed;

    public BingeController(BingeView view,
                           ContentSources dataSource,
                           BingeProvider provider,
                           DisposableWrapper commonConfig,
                           boolean suppressCountdown) {

        this.view = view;
        this.dataSource = dataSource;
        this.commonConfig = commonConfig;
        this.suppressCountdown = suppressCountdown;
        this.analytics = provider.createAnalytics();
        this.autoplayPolicy = provider.createAutoplayPolicy();
        this.timeConverter = provider.createTimeConverter();
    }

    @Override
    public void reset() {
        this.currentMetaData = null;
        this.countdownMillis = 0L;
    }

    @Override
    public void showOverlay() {
        view.showOverlay();
    }

    @Override
    public void onSuccess(List<BingeModel> items) {
        // An empty list leaves state untouched, only the first item is used, and a null first item
        // is ignored.
        if (items.size() > 0) {
            BingeModel model = items.get(0);
            if (model == null) {
                return;
            }
            currentMetaData = model.getVideoMetaData();
            // currentMetaData may be null here, in which case nothing is shown and
            // hasCurrentMetaData stays false.
            prepareNextEpisode(currentMetaData);
        }
    }

    private void prepareNextEpisode(VideoMetaData metaData) {
        if (metaData != null) {
            boolean autoPlay = canAutoplay();
            // The playing asset's analytics id is compared with the next asset's id, as numbers
            // when both are numeric and as text otherwise. For example, "42" against "042" gives
            // false. With no playing id, "0" is compared.
            boolean userTransition = !sameAnalyticsId(
                    pendingMetaData != null ? pendingMetaData.getAnalyticsId() : null,
                    metaData.getAnalyticsId());
            // && binds tighter than ||, so a change of asset always allows the countdown, and
            // otherwise it needs autoplay and no suppression. The same id with autoplay on and
            // suppressCountdown true gives false.
            boolean allowCountdown = userTransition || autoPlay && !suppressCountdown;

            countdownDismissed = false;
            view.showNextEpisodeWithCountdown(metaData, allowCountdown, autoPlay, userTransition, this);
        }
    }

    private static boolean sameAnalyticsId(String playing, String next) {
        String current = playing != null ? playing : "0";
        try {
            return Integer.parseInt(current) == Integer.parseInt(next);
        } catch (NumberFormatException e) {
            return current.equals(next);
        }
    }

    private int parseRuntimeSeconds() {
        return pendingMetaData != null && pendingMetaData.getAnalyticsId() != null ?
                Integer.parseInt(pendingMetaData.getAnalyticsId()) :
                0;
    }

    /**
     * Autoplay needs a playing asset that is a trailer and a policy that allows it.
     */
    private boolean canAutoplay() {
        return pendingMetaData != null && pendingMetaData.isTrailer() && autoplayPolicy.isAutoplayAllowed();
    }

    @Override
    public void start(VideoMetaData metaData, int duration, TimeUnit unit) {
        pendingMetaData = metaData;
        // pendingMetaData is updated even on an early return. A loaded next episode blocks
        // refetching until stop, reset or onError clears it, and countdownMillis then keeps its
        // old value.
        if (metaData.getSlug() == null || hasCurrentMetaData()) {
            return;
        }
        // If the source answers synchronously, onSuccess runs before countdownMillis is set
        // below.
        dataSource.getBingeSource(metaData).execute(this);
        // The position is passed as seconds, the duration in the caller's unit, and seconds as the
        // unit asked for, the same unit onTick converts progress to.
        this.countdownMillis = TimeWindow.remainingDuration(metaData.getPosition(), TimeUnit.SECONDS,
                duration, unit,
                TimeUnit.SECONDS);
    }

    @Override
    public void onTick(int progress, TimeUnit unit) {
        long playerMillis = timeConverter.convert(progress, unit, TimeUnit.SECONDS);
        // With no window yet, or after reset, ticks are ignored.
        if (countdownMillis <= 0) {
            return;
        }
        // Outside the window the overlay is shown only if a next episode is loaded. With
        // countdownMillis 30, a converted value of 45 or 0 shows the overlay, while 10 updates the
        // view.
        if (playerMillis > countdownMillis || playerMillis <= 0) {
            if (hasCurrentMetaData()) {
                showOverlay();
            }
            return;
        }
        // currentMetaData may still be null if the fetch has not answered, and the second argument
        // tells the view so.
        view.showNextEpisode(currentMetaData, hasCurrentMetaData(), progress, unit,
                canAutoplay());
    }

    @Override
    public boolean shouldShowOverlay() {
        return hasCurrentMetaData() && canAutoplay() && !countdownDismissed;
    }

    @Override
    public boolean hasCurrentMetaData() {
        return currentMetaData != null;
    }

    @Override
    public void stop(boolean hasCompletedAsset) {
        if (hasCurrentMetaData()) {
            // The playing asset goes as current and the upcoming one as next.
            analytics.track(hasCompletedAsset, pendingMetaData, currentMetaData);
            view.onMetaDataCleared(currentMetaData);
        }
        currentMetaData = null;
    }

    @Override
    public void hideOverlay() {
        view.hideOverlay();
    }

    @Override
    public void showCountdown() {
        view.showCountdown();
    }

    @Override
    public void onError(AsyncOperation.Error error) {
        reset();
    }

    @Override
    public void onCountdownFinished() {
        if (!countdownDismissed) {
            stop(false);
        }
    }
}
