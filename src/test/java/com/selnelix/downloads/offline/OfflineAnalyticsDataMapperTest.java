/*
 * Robolectric test of OfflineAnalyticsDataMapper with no active network. It points NetworkUtils at
 * a ConnectivityManager whose shadow reports no network and builds the mapper. It then checks the
 * tracked action for the go to kids downloads click on the offline screen: its event, sections,
 * page type, link details and online status.
 */
package com.selnelix.downloads.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.corecomponents.util.NetworkUtils;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.AnalyticsTrackAction;
import com.selnelix.domain.analytics.AnalyticsTrackActionData;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.util.EnvironmentNameProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineAnalyticsDataMapperTest {

    @Test
    public void goToDownloadsClickOnTheOfflineScreenCarriesItsPathAndTheOfflineStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info means no active network, which the mapper must report as offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        NetworkUtils.setConnectivityManager(connectivityManager);

        AnalyticsTrackAction action = new OfflineAnalyticsDataMapper(new AnalyticsPathHelper(false), new EnvironmentNameProvider()).get();

        // Fails with a ClassCastException if get returns any other kind of action.
        AnalyticsTrackActionData data = ((AnalyticsTrackAction.TrackActionData) action).getAnalyticsTrackingData();
        assertEquals(AnalyticsEvent.MY_DOWNLOADS_CLICK, data.getActionType());
        assertEquals(Arrays.asList("kids", "home"), data.getSections());
        assertEquals(PageName.HOME, data.getPageType());
        // Link details are five pipe-separated fields, the third of them empty.
        assertEquals("downloads|home||go to kids download|click", data.getTrackAction().get(AnalyticsKey.KEY_LINK_DETAILS));
        assertEquals("offline", data.getTrackAction().get(AnalyticsKey.KEY_ONLINE_STATUS));
    }
}
