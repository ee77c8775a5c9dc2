/*
 * Contract that an ad loader offers a multi-period ads source: start with a listener, stop, and
 * accept prepare errors for an ad named by group and index within the group.
 */
package com.comcast.helio.hacks.multiperiodads;

import java.io.IOException;

public interface MultiPeriodAdsLoader {

    public interface EventListener {
    }

    void handlePrepareError(int adGroupIndex, int adIndexInAdGroup, IOException exception);

    void start(MultiPeriodAdsMediaSource.ComponentListener componentListener);

    void stop$1();
}
