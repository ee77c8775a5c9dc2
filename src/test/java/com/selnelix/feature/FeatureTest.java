/*
 * Writes feature toggles as JSON into the app's shared preferences under the featureToggles key,
 * then reads them back through Feature constants.
 */
package com.selnelix.feature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import de.sky.online.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clears the cache that Feature keeps, so each test reads only the toggles it stores
        // itself.
        Feature.clearCache();
    }

    private void storeToggles(String json) {
        // commit() is used instead of apply() so the write is finished before isEnabled reads it.
        context.getSharedPreferences(context.getString(R.string.shared_preference_key), Context.MODE_PRIVATE)
                .edit().putString("featureToggles", json).commit();
    }

    @Test
    public void readsTogglesStoredInTheAppPreferences() {
        // A nested rnHomepage object that sets only the phone key enables the phone homepage; the
        // tablet key is absent and reads as disabled, like kids set to false.
        storeToggles("{\"downloads\": true, \"kids\": false, \"rnHomepage\": {\"rnHomepagePhone\": true}}");

        assertTrue(Feature.FEATURE_DOWNLOADS.isEnabled(context));
        assertTrue(Feature.FEATURE_RN_PHONE_HOMEPAGE.isEnabled(context));
        assertFalse(Feature.FEATURE_RN_TABLET_HOMEPAGE.isEnabled(context));
        assertFalse(Feature.FEATURE_KIDS.isEnabled(context));
    }

    @Test
    public void togglesStoredLaterTakeEffectWhileNoneWereStored() {
        // This read happens while nothing is stored; the assertion after the store shows that this
        // empty result must not stick.
        assertFalse(Feature.FEATURE_SEARCH.isEnabled(context));

        storeToggles("{\"search\": true}");

        assertTrue(Feature.FEATURE_SEARCH.isEnabled(context));
    }
}
