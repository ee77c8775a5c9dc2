/*
 * Checks that the manifest resolves the upsell activity and that starting it puts a LinearLayout
 * at the root of its content.
 */
package com.selnelix.upSellJourney;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// NowTVApp is not in the build yet (left-out.txt): until it is, the platform's Application stands in.
@Config(application = Application.class)
public class UpSellJourneyActivityTest {

    @Test
    public void theManifestOpensTheUpsellScreenWithItsLayout() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UpSellJourneyActivity.class);
        // resolveActivity returns null when no manifest entry matches the intent, so this fails
        // before the launch.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        UpSellJourneyActivity activity = Robolectric.buildActivity(UpSellJourneyActivity.class, intent).setup().get();

        // android.R.id.content is the frame holding the set content view, so its first child is
        // the layout's root.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }
}
