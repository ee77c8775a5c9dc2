package com.velnodex.android.hls.analytic.advert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Represents NonLinearAds element in VAST xml response.
 */
public final class NonLinearAds {

    // List of tracking report.
    public final Map<String, TrackingReport> mTrackingMap;
    /**
     * Never null: it holds either the passed map or an immutable empty one.
     */
    public final Map<String, TrackingReport> mTimeBasedTrackingMap;
    // Non-linear creatives of this element
    public final List<NonLinearCreative> mNonLinearCreatives;

    /**
     * Setup and initialise an empty NonLinearAds object if none present in the VAST linear ad
     */
    public NonLinearAds() {
        super();

        // Initialize an empty NonLinearAds object
        mTrackingMap = Collections.emptyMap();
        // All three are immutable empties, so toString returns an empty string.
        mTimeBasedTrackingMap = Collections.emptyMap();
        mNonLinearCreatives = Collections.emptyList();
    }

    /**
     * NonLinearAds object defined by a NonLinearAds.
     *
     * @param trackerMap         Map of tracking event (start, pause, resume etc.) representing key to TrackingReport representing a list of assets that must all be triggered for that event
     * @param timeBasedTracker   Map of time-based tracking events to TrackingReport
     * @param nonLinearCreatives the non-linear creatives, or null for none
     */
    public NonLinearAds(final HashMap<String, TrackingReport> trackerMap,
                 final HashMap<String, TrackingReport> timeBasedTracker,
                 final ArrayList<NonLinearCreative> nonLinearCreatives) {
        super();

        // Initialise the properties with either supplied parameters or empty.
        mTrackingMap = (trackerMap == null) ? Collections.<String, TrackingReport>emptyMap() : trackerMap;
        mTimeBasedTrackingMap = (timeBasedTracker == null) ? Collections.<String, TrackingReport>emptyMap() : timeBasedTracker;
        // The maps are stored as passed, so the caller's changes show through. The list is wrapped
        // unmodifiable but not copied, so the caller's changes show through it too.
        mNonLinearCreatives = (nonLinearCreatives == null) ? Collections.<NonLinearCreative>emptyList() : Collections.unmodifiableList(nonLinearCreatives);
    }

    /**
     * @return String representation of NonLinearAds object
     */
    @Override
    public final String toString() {

        StringBuilder output = new StringBuilder();
        int tabs = 1;

        // valid adBreak
        if (mNonLinearCreatives.size() > 0) {
            output.append("\n");
            for (int i = 1; i <= tabs; i++) {
                output.append("*");
            }
            output.append("NonLinear Creatives:");
            for (NonLinearCreative c : mNonLinearCreatives) {
                output.append(c.toString());
            }
            // Time based tracking events
            if (mTimeBasedTrackingMap.size() > 0) {
                output.append("\n");
                // tabs + 1 is 2, giving two spaces before each header and four before each URL
                // line.
                for (int i = 1; i <= tabs + 1; i++) {
                    output.append(" ");
                }
                output.append("**Time-based tracking events - ");
                for (Entry<String, TrackingReport> entry : mTimeBasedTrackingMap.entrySet()) {
                    for (String s : entry.getValue().getTrackingUrls()) {
                        output.append("\n");
                        for (int i = 1; i <= tabs + 1; i++) {
                            output.append("  ");
                        }
                        output.append("(");
                        output.append(entry.getKey());
                        output.append(") Url:");
                        output.append(s);
                    }
                }
            }

            // Tracking events
            if (mTrackingMap.size() > 0) {
                output.append("\n");
                for (int i = 1; i <= tabs + 1; i++) {
                    output.append(" ");
                }
                output.append("**Tracking events - ");
                for (Entry<String, TrackingReport> entry : mTrackingMap.entrySet()) {
                    // An entry with an empty URL list contributes nothing.
                    for (String s : entry.getValue().getTrackingUrls()) {
                        output.append("\n");
                        for (int i = 1; i <= tabs + 1; i++) {
                            output.append("  ");
                        }
                        output.append("(");
                        output.append(entry.getKey());
                        output.append(") Url:");
                        output.append(s);
                    }
                }
            }
        }

        return output.toString();
    }
}
