/*
 * Stores a downloads toggle that is a JSON object of sub-toggles instead of a boolean. The test
 * then checks that a FeatureStoreAdapter built on a FeatureAvailabilityChecker reports a result
 * for each feature type.
 */
package com.selnelix.feature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.selnelix.data.featureswitch.FeatureStoreAdapter;
import com.selnelix.domain.feature.model.FeatureType;

import de.sky.online.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureAvailabilityCheckerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both caches are cleared so that toggles read by an earlier test cannot stand in for the
        // ones stored here.
        Feature.clearCache();
        DownloadFeature.clearCache();
    }

    @Test
    public void featureSwitchRepositoryReadsDownloadSubTogglesUnderTheDownloadsToggle() {
        // commit() writes synchronously, so the toggles are in place before the checker reads
        // them.
        context.getSharedPreferences(context.getString(R.string.shared_preference_key), Context.MODE_PRIVATE)
                .edit().putString("featureToggles", "{\"downloads\": {\"other\": true, \"kids\": false}}").commit();
        // ServiceLocator hands the checker to the repository this way.
        FeatureStoreAdapter repository = new FeatureStoreAdapter(new FeatureAvailabilityChecker(context));

        // With other true and kids false stored, Premium is expected enabled and Standard
        // disabled; blockingGet waits for each single result.
        assertTrue(repository.isEnabled(FeatureType.Premium.INSTANCE).blockingGet());
        assertFalse(repository.isEnabled(FeatureType.Standard.INSTANCE).blockingGet());
    }
}
