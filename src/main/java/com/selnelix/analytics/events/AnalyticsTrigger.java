package com.selnelix.analytics.events;

import com.selnelix.domain.analytics.AnalyticsEvent;

/**
 * Where a tap in the player's next-best-action panel came from: the page, the section and the
 * row. Sections are numbered as ListPresenterProvider builds them: 0 more episodes (series
 * tiles), 1 continue watching, 2 watchlist, 3 more like this (recommendations).
 */
public final class AnalyticsTrigger {

    private enum Section {
        MORE_EPISODES(AnalyticsPathSegment.MORE_EPISODES, AnalyticsEvent.HUD_NBA_SELECT_MORE_EPISODES,
                AnalyticsEvent.HUD_NBA_CLICK_MORE_EPISODES),
        CONTINUE_WATCHING(AnalyticsPathSegment.CONTINUE_WATCHING, AnalyticsEvent.HUD_NBA_SELECT_CONTINUE_WATCHING,
                AnalyticsEvent.HUD_NBA_CLICK_CONTINUE_WATCHING),
        WATCHLIST(AnalyticsPathSegment.WATCH_LIST, AnalyticsEvent.HUD_NBA_SELECT_WATCHLIST,
                AnalyticsEvent.HUD_NBA_CLICK_WATCHLIST),
        MORE_LIKE_THIS(AnalyticsPathSegment.MORE_LIKE_THIS, AnalyticsEvent.HUD_NBA_SELECT_MORE_LIKE_THIS,
                AnalyticsEvent.HUD_NBA_CLICK_MORE_LIKE_THIS);

        private final AnalyticsPathSegment segment;
        private final AnalyticsEvent selectEvent;
        private final AnalyticsEvent contentClickEvent;

        Section(AnalyticsPathSegment segment, AnalyticsEvent selectEvent, AnalyticsEvent contentClickEvent) {
            this.segment = segment;
            this.selectEvent = selectEvent;
            this.contentClickEvent = contentClickEvent;
        }
    }

    private final int pageNumber;
    private final Section section;
    private final int rowIndex;

    public AnalyticsTrigger(int pageNumber, int sectionPosition, int rowIndex) {
        this.pageNumber = pageNumber;
        this.section = Section.values()[sectionPosition];
        this.rowIndex = rowIndex;
    }

    /**
     * The page of the panel the section was shown on.
     */
    public String getCategory() {
        return String.valueOf(pageNumber);
    }

    /**
     * The row of the tapped tile, counted from 1.
     */
    public String getTilePosition() {
        return String.valueOf(rowIndex + 1);
    }

    /**
     * The section's name, e.g. "watchlist".
     */
    public String getLabel() {
        return section.segment.getSegment();
    }

    public AnalyticsPathSegment getPlayOriginSegment() {
        return section.segment;
    }

    public AnalyticsEvent getSelectEvent() {
        return section.selectEvent;
    }

    public AnalyticsEvent getContentClickEvent() {
        return section.contentClickEvent;
    }
}
