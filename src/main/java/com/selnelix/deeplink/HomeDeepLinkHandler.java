/*
 * Sends the user to a new MainActivity task with a DEEP_LINK action, carrying the section,
 * endpoint, asset type, campaign and category title as extras.
 */
package com.selnelix.deeplink;

import android.content.Context;
import android.content.Intent;

import com.selnelix.data.model.DeepLinkData;

public class HomeDeepLinkHandler extends BaseDeepLinkHandler {
    @Override
    public void navigate(Context context, DeepLinkData data) {
        Intent intent = createIntent(context);
        intent.setAction("DEEP_LINK");
        // A null value from DeepLinkData is stored as a null extra rather than left out.
        intent.putExtra("SECTION_NAVIGATION", data.getSectionNavigation());
        intent.putExtra("END_POINT", data.getEndpoint());
        intent.putExtra("ASSET_TYPE", data.getType());
        intent.putExtra("DEEP_LINK_PARAM_CAMPAIGN", data.getOmniture());
        intent.putExtra("CATEGORY_TITLE", data.getSelectedCategoryTitle());
        context.startActivity(intent);
    }
}
