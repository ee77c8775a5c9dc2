/*
 * Supplies the three helpers that BingeController creates in its constructor: a time converter
 * that delegates to TimeFormatter.convertRounded, an analytics reporter that sends a cue-up event
 * through the analytics tracker, and an autoplay policy that reads a feature toggle and the player
 * view. The analytics and policy helpers are inner classes that use the factory's context,
 * featureToggles and playerSettings, so each keeps the factory reachable.
 */
package com.selnelix.player.bingenext;

import android.content.Context;

import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.feature.Feature;
import com.selnelix.player.PlayerView;
import com.selnelix.player.binge.BingeProvider;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.TimeFormatter;

import java.util.concurrent.TimeUnit;

public class BingeFactory implements BingeProvider {

    private final Context context;
    private final PlayerView playerSettings;
    private AssetAvailabilityChecker featureToggles;

    public BingeFactory(Context context, PlayerView playerSettings, AssetAvailabilityChecker featureToggles) {
        this.context = context;
        this.playerSettings = playerSettings;
        this.featureToggles = featureToggles;
    }

    @Override
    public BingeProvider.BingeAnalytics createAnalytics() {
        return new BingeFactory.AnalyticsImpl();
    }

    @Override
    public BingeProvider.TimeConverter createTimeConverter() {
        return new BingeFactory.TimeConverterImpl();
    }

    @Override
    public BingeProvider.AutoplayPolicy createAutoplayPolicy() {
        return new BingeFactory.AutoplayPolicyImpl();
    }

    private static class TimeConverterImpl implements TimeConverter {
        @Override
        public long convert(long d, TimeUnit source, TimeUnit target) {
            return TimeFormatter.convertRounded(d, source, target);
        }
    }

    private class AnalyticsImpl implements BingeAnalytics {

        @Override
        public void track(boolean autoplay, VideoMetaData current, VideoMetaData next) {
            // The event is sent from the callback passed to AnalyticsHolder.notifyWhenBound, using
            // the AnalyticsTracker that callback receives.
            AnalyticsHolder.notifyWhenBound(context, value -> sendEvent(autoplay, current, next, value));
        }

        private static void sendEvent(boolean autoplay, VideoMetaData current, VideoMetaData next, AnalyticsTracker value) {
            value.trackCueUp(autoplay, current, next);
        }
    }

    private class AutoplayPolicyImpl implements AutoplayPolicy {

        @Override
        public boolean isAutoplayAllowed() {
            // Autoplay is refused only when the kids opt-out feature is enabled and
            // playerSettings.handleBack(false) returns true; every other combination allows it.
            return !featureToggles.isFeatureEnabled(Feature.FEATURE_KIDS_AUTOPLAY_OPT_OUT) || !playerSettings.handleBack(false);
        }
    }
}
