/*
 * Runs a deep link in two steps behind the final handle method. First, if the link carries a
 * non-empty omniture value, it queues a campaign analytics event; then it calls the subclass's
 * navigate. The event is sent later, once AnalyticsHolder delivers a tracker, so navigation does
 * not wait for it. createIntent gives subclasses a MainActivity intent that replaces the current
 * task.
 */
package com.selnelix.deeplink;

import android.content.Context;
import android.content.Intent;

import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.data.model.DeepLinkData;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.view.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDeepLinkHandler implements DeepLinkHandler {

    @Override
    public final void handle(Context context, DeepLinkData data) {
        trackCampaign(context, data);
        navigate(context, data);
    }

    protected abstract void navigate(Context context, DeepLinkData data);

    Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a new task and drops
        // any screens already open.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void trackCampaign(final Context context, final DeepLinkData data) {
        if (hasCampaign(data)) {
            AnalyticsHolder.notifyWhenBound(context, tracker -> sendCampaignEvent(data, tracker));
        }
    }

    private void sendCampaignEvent(DeepLinkData data, AnalyticsTracker tracker) {
        tracker.trackCampaignLink(buildCampaignParams(data));
    }

    private Boolean hasCampaign(DeepLinkData data) {
        return data.getOmniture() != null && !data.getOmniture().isEmpty();
    }

    private Map<AnalyticsKey, String> buildCampaignParams(DeepLinkData data) {
        Map<AnalyticsKey, String> params = new HashMap<>();
        params.put(AnalyticsKey.KEY_CAMPAIGN, data.getOmniture());
        // The action is added only when it is non-empty. For example, omniture "x" with action ""
        // gives a map that holds only the campaign key.
        if (data.getAction() != null && !data.getAction().isEmpty()) {
            params.put(AnalyticsKey.KEY_CAMPAIGN_ACTION, data.getAction());
        }
        return params;
    }

}
