/*
 * Sends the user to a new MainActivity task with a DEEP_LINK action carrying only the section,
 * asset type and campaign. Unlike the home handler, it sets no endpoint or category title.
 */
package com.selnelix.deeplink;

import android.content.Context;
import android.content.Intent;

import com.selnelix.data.model.DeepLinkData;

public class SectionDeepLinkHandler extends BaseDeepLinkHandler {
    @Override
    public void navigate(Context context, DeepLinkData data) {
        Intent intent = createIntent(context);
        intent.setAction("DEEP_LINK");
        intent.putExtra("SECTION_NAVIGATION", data.getSectionNavigation());
        intent.putExtra("ASSET_TYPE", data.getType());
        intent.putExtra("DEEP_LINK_PARAM_CAMPAIGN", data.getOmniture());
        context.startActivity(intent);
    }
}
