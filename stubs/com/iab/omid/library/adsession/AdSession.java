// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): an ad session: its ad view, the views allowed over it, and its start and finish. Nothing is measured or sent.
package com.iab.omid.library.adsession;

import android.view.View;
import com.iab.omid.library.Omid;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The OM SDK passes its ad view and friendly obstructions, with their purpose and reason, to the
 * measurement scripts. This session only records the views, and it ignores purpose and
 * detailedReason.
 */
public final class AdSession {
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final List<View> friendlyObstructions = new ArrayList<>();
    private WeakReference<View> adView;
    private boolean started;
    private boolean finished;
    boolean hasAdEvents;
    boolean hasMediaEvents;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) throw new IllegalStateException("Method called before OM SDK activation");
        if (configuration == null) throw new IllegalArgumentException("AdSessionConfiguration is null");
        if (context == null) throw new IllegalArgumentException("AdSessionContext is null");
        return new AdSession(configuration, context);
    }

    public void start() {
        if (!finished) started = true;
    }

    public void finish() {
        if (started && !finished) {
            friendlyObstructions.clear();
            adView = null;
        }
        finished = true;
    }

    public void registerAdView(View view) {
        if (finished) return;
        if (view == null) throw new IllegalArgumentException("AdView is null");
        adView = new WeakReference<>(view);
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (finished) return;
        if (view == null) throw new IllegalArgumentException("FriendlyObstruction is null");
        if (!friendlyObstructions.contains(view)) friendlyObstructions.add(view);
    }

    AdSessionConfiguration getConfiguration() {
        return configuration;
    }

    void checkRunning() {
        if (!started) throw new IllegalStateException("AdSession is not started");
        if (finished) throw new IllegalStateException("AdSession is finished");
    }
}
