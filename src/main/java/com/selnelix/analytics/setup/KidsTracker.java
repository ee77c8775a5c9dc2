/*
 * Contract for kids-section analytics: resets, single items with their item and rail indexes,
 * series, plain events and rail lists.
 */
package com.selnelix.analytics.setup;

import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.KidsRail;
import com.selnelix.data.model.Series;
import com.selnelix.domain.analytics.AnalyticsEvent;

import java.util.List;

public interface KidsTracker {
    void trackKidsReset();

    void trackKidsItem(KidsItem item, int itemIndex, int railIndex, String source, KidsRail.RailType railType);

    void trackSeries(Series series, String originTile);

    void trackKidsEvent(AnalyticsEvent event);

    void trackKidsRails(List<KidsRail> kidsRails);
}
