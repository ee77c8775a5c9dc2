/*
 * Converts content-leaving notification events coming from JavaScript into analytics calls.
 * trackAction waits until the analytics repository is bound, builds menu and category page paths
 * from the current MainActivity's menu state, and turns the JS map into context keys.
 * addNotificationContextData then adds notification-specific keys. getInteractionType and
 * formatSeriesName supply the last slot of the link-details path. Values that cannot be resolved
 * fall back to the single-space EMPTY_STRING constant rather than null.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.events.ContentSource;
import com.selnelix.analytics.events.UserAction;
import com.selnelix.data.model.NavigationKeys;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.AnalyticsLabel;
import com.selnelix.domain.analytics.AnalyticsStatus;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.view.activity.MainActivity;

import java.util.HashMap;
import java.util.StringTokenizer;

import timber.log.Timber;

@ReactModule(name = "RNLeavingContentAnalytics")
public class RNLeavingContentAnalyticsModule extends RNAnalyticsModule {

    /**
     * Serves both as the fallback value and as the StringTokenizer delimiter in formatSeriesName,
     * so changing it also changes how series names are split.
     */
    private static final String EMPTY_STRING = " ";
    /**
     * Fixed position written into the link details only for the click-to-play action.
     */
    private static final String PLAY_POSITION = "1";
    /**
     * Key read from the JS map; its value feeds KEY_SHOW_TITLE for click-to-play.
     */
    private static final String SERIES_NAME = "seriesName";
    /**
     * Joins the words of a series name in formatSeriesName.
     */
    private static final String VALUE_SEPARATOR_HYPHEN = "-";

    public RNLeavingContentAnalyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNLeavingContentAnalyticsModule.class);
    }

    /**
     * Mutates and returns the same map that was passed in. Every action gets KEY_LINK_DETAILS,
     * built as four separator-joined slots: the journey banner label, the lowercase grid page
     * name, a position slot that holds "1" only for click-to-play and is otherwise empty, and the
     * interaction type. The seriesName parameter is used only for KEY_SHOW_TITLE; the interaction
     * type reads the series name from the map instead. Action names are compared ignoring case.
     */
    private HashMap<AnalyticsKey, String> addNotificationContextData(String actionName, String seriesName, HashMap<AnalyticsKey, String> contentKeyMap) {
        // Every action except click-to-play records the notification banner as the in-app feature.
        if (!AnalyticsEvent.CONTENT_LEAVING_NOTIFICATION_CLICK_TO_PLAY.getEventName().equalsIgnoreCase(actionName)) {
            AnalyticsPathHelper builder = new AnalyticsPathHelper(false);
            builder.append(AnalyticsStatus.NOTIFICATION.getStatus())
                    .addSeparator()
                    .append(AnalyticsStatus.NOTIFICATION_BANNER.getStatus())
                    .addSeparator()
                    .append(AnalyticsStatus.NOTIFICATION_ACTIVE.getStatus());

            contentKeyMap.put(AnalyticsKey.KEY_IN_APP_FEATURE, builder.toString());
        }

        AnalyticsPathHelper builder = new AnalyticsPathHelper(false);
        builder.append(ContentSource.NOTIFICATION_JOURNEY_BANNER.getLabel())
                .addSeparator()
                .append(PageName.GRID.toString().toLowerCase());

        // The PDP and play branches are mutually exclusive, so at most one KEY_PLAY_ORIGIN is
        // written. Each is made from the notification status, a gap and a banner-specific label.
        if (AnalyticsEvent.CONTENT_LEAVING_NOTIFICATION_CLICK_TO_PDP.getEventName().equalsIgnoreCase(actionName)) {
            AnalyticsPathHelper contentOriginBuilder = new AnalyticsPathHelper(false);
            contentOriginBuilder.append(AnalyticsStatus.NOTIFICATION.getStatus())
                    .appendGap()
                    .append(ContentSource.NOTIFICATION_BANNER_DETAILS.getLabel());
            contentKeyMap.put(AnalyticsKey.KEY_PLAY_ORIGIN, contentOriginBuilder.toString());
        }

        if (AnalyticsEvent.CONTENT_LEAVING_NOTIFICATION_CLICK_TO_PLAY.getEventName().equalsIgnoreCase(actionName)) {
            AnalyticsPathHelper contentOriginBuilder = new AnalyticsPathHelper(false);
            contentOriginBuilder.append(AnalyticsStatus.NOTIFICATION.getStatus())
                    .appendGap()
                    .append(ContentSource.NOTIFICATION_BANNER_PLAY.getLabel());
            contentKeyMap.put(AnalyticsKey.KEY_PLAY_ORIGIN, contentOriginBuilder.toString());
            contentKeyMap.put(AnalyticsKey.KEY_SHOW_TITLE, AnalyticsTracker.formatValue(seriesName));
            // Fills the position slot. The else branch adds only the separator, leaving the slot
            // empty so the slots line up across actions.
            builder.addSeparator().append(PLAY_POSITION);
        } else {
            builder.addSeparator();
        }

        // This separator opens the fourth slot, which holds the interaction type.
        builder.addSeparator().append(getInteractionType(actionName, contentKeyMap));
        contentKeyMap.put(AnalyticsKey.KEY_LINK_DETAILS, builder.toString());

        return contentKeyMap;
    }

    /**
     * The series name is read from KEY_SERIES_NAME in the map, not from the seriesName parameter.
     * If that key is absent, display, PDP and play actions get an empty series name. Unknown
     * actions yield a single space.
     */
    private String getInteractionType(String actionName, HashMap<AnalyticsKey, String> contentKeyMap) {
        // Display, PDP and play actions pair the hyphenated series name with a user action, while
        // dismiss, remind and no-thanks use a fixed label. For example, the visible action with
        // KEY_SERIES_NAME "Old Show" gives "old-show|" followed by the display label.
        if (AnalyticsEvent.CONTENT_LEAVING_NOTIFICATION_VISIBLE.getEventName().equalsIgnoreCase(actionName)) {
            return formatSeriesName(contentKeyMap.get(AnalyticsKey.KEY_SERIES_NAME)) + "|" + UserAction.DISPLAY.getLabel();
        }

        if (AnalyticsEvent.CONTENT_LEAVING_NOTIFICATION_CLICK_TO_PDP.getEventName().equalsIgnoreCase(actionName)) {
            return formatSeriesName(contentKeyMap.get(AnalyticsKey.KEY_SERIES_NAME)) + "|" + UserAction.CLICK.getLabel();
        }

        if (AnalyticsEvent.CONTENT_LEAVING_NOTIFICATION_DISMISS.getEventName().equalsIgnoreCase(actionName)) {
            return AnalyticsLabel.DISMISS.getLabel() + "|" + UserAction.SWIPE.getLabel();
        }

        if (AnalyticsEvent.CONTENT_LEAVING_NOTIFICATION_CLICK_REMIND.getEventName().equalsIgnoreCase(actionName)) {
            return AnalyticsLabel.REMIND.getLabel() + "|" + UserAction.CLICK.getLabel();
        }

        if (AnalyticsEvent.CONTENT_LEAVING_NOTIFICATION_CLICK_NO_THANKS.getEventName().equalsIgnoreCase(actionName)) {
            return AnalyticsLabel.NO_THANKS.getLabel() + "|" + UserAction.CLICK.getLabel();
        }

        if (AnalyticsEvent.CONTENT_LEAVING_NOTIFICATION_CLICK_TO_PLAY.getEventName().equalsIgnoreCase(actionName)) {
            return formatSeriesName(contentKeyMap.get(AnalyticsKey.KEY_SERIES_NAME)) + "|" + UserAction.CLICK.getLabel();
        }

        return EMPTY_STRING;
    }

    /**
     * Splits on spaces, joins the words with hyphens and lowercases the result. For example, "The
     * Last Film" gives "the-last-film", because StringTokenizer skips the empty token between the
     * double spaces. A null name tokenizes to zero tokens and returns an empty string.
     */
    private String formatSeriesName(String seriesName) {
        final StringTokenizer stringTokenizer = new StringTokenizer(seriesName == null ? EMPTY_STRING : seriesName, EMPTY_STRING);
        int tokensNumber = stringTokenizer.countTokens();
        StringBuilder seriesNameBuilder = new StringBuilder();
        while (stringTokenizer.hasMoreTokens()) {
            seriesNameBuilder.append(stringTokenizer.nextToken());
            // Counts down the remaining tokens so that no hyphen trails the last word.
            tokensNumber -= 1;
            if (tokensNumber > 0) {
                seriesNameBuilder.append(VALUE_SEPARATOR_HYPHEN);
            }
        }
        return seriesNameBuilder.toString().toLowerCase();
    }

    /**
     * Returns the tab key derived from the selected menu item's sort order. Returns EMPTY_STRING
     * when the activity is not a MainActivity or no menu item is selected.
     */
    private String getSubMenu(Activity activity) {
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            if (mainActivity.getMenuState().getMenuItem() == null) {
                return EMPTY_STRING;
            }
            return NavigationKeys.toTabKey(mainActivity.getMenuState().getMenuItem().getSortOrder());
        }
        return EMPTY_STRING;
    }

    /**
     * Uses the same guards as getSubMenu but returns the selected menu item's deep link.
     */
    private String getMenu(Activity activity) {
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            if (mainActivity.getMenuState().getMenuItem() == null) {
                return EMPTY_STRING;
            }
            return mainActivity.getMenuState().getMenuItem().getDeepLink();
        }
        return EMPTY_STRING;
    }

    /**
     * Reads the paging grid section without a menu-item check; any activity other than a
     * MainActivity gives EMPTY_STRING.
     */
    private String getSelectedCategoryName(Activity activity) {
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            return mainActivity.getPagingGridSection();
        }
        return EMPTY_STRING;
    }

    @ReactMethod
    public void trackAction(final ReadableMap readableMap, final String actionName) {
        // The work runs only once AnalyticsHolder reports the repository bound. The activity is
        // read again inside the callback, so the paths reflect the activity in front at that
        // moment. A null map leaves the context keys empty and the series name as EMPTY_STRING.
        AnalyticsHolder.notifyWhenBound(getCurrentActivity(), analyticsRepository -> {
            Timber.d("track action triggered for " + actionName);
            // The menu path is menu plus sub-menu; the category path below adds the selected
            // category.
            AnalyticsPathHelper menuPageName = AnalyticsTracker.createPathHelper(getMenu(getCurrentActivity()),
                getSubMenu(getCurrentActivity()));
            AnalyticsPathHelper categoryPageName = AnalyticsTracker.createPathHelper(getMenu(getCurrentActivity()), getSubMenu(getCurrentActivity()),
                getSelectedCategoryName(getCurrentActivity()));
            AnalyticsEvent eventName = getActionType(actionName);

            HashMap<AnalyticsKey, String> contextDetails = new HashMap<>();
            String seriesName = EMPTY_STRING;
            if (readableMap != null) {
                contextDetails = getContextKeys(readableMap);
                seriesName = readableMap.getString(SERIES_NAME);
            }

            // The category path is passed as a helper and the menu path as a string, and GRID is
            // always the page name.
            analyticsRepository.trackAction(eventName, categoryPageName, menuPageName.toString(), PageName.GRID,
                addNotificationContextData(actionName, seriesName.toLowerCase(), contextDetails));
        });
    }
}
