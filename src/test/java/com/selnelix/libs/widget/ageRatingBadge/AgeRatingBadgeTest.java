package com.selnelix.libs.widget.ageRatingBadge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.selnelix.badge.AgeRatingBadgeProvider;
import com.selnelix.feature.Feature;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A rating badge shows a rating: the plain model only while its feature is on, the cached model always. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgeRatingBadgeTest {

    @After
    public void tearDown() {
        Feature.clearCache();
    }

    @Test
    public void ratingShowsAsTheFeatureAndTheModelAllow() {
        Feature.clearCache();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgeRatingBadge badge = new AgeRatingBadge(activity);
        badge.setText("15");

        badge.setAgeRatingBadgeModel(AgeRatingBadgeProvider.getInstance().getBadge(activity));
        assertEquals(View.GONE, badge.getVisibility());

        badge.setAgeRatingBadgeModel(AgeRatingBadgeProvider.getInstance().getCachedBadge(activity));
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.setText("");
        assertEquals(View.GONE, badge.getVisibility());

        activity.getSharedPreferences(activity.getString(R.string.shared_preference_key), Context.MODE_PRIVATE)
                .edit().putString("featureToggles", "{\"ageRatingBadge\": true}").commit();
        badge.setAgeRatingBadgeModel(AgeRatingBadgeProvider.getInstance().getBadge(activity));
        badge.setText("12");
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
