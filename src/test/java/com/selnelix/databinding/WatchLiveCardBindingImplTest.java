package com.selnelix.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The watch live card of a programme's page draws its age rating on the circle its orientation asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchLiveCardBindingImplTest {

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheBadgeHasThePlainCircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WatchLiveCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.pdp_movie_metadata_watch_live_now, null, false);

        binding.executePendingBindings();

        assertEquals(R.drawable.age_rating_circle, shadowOf(binding.ageRatingBadge.getBackground()).getCreatedFromResId());
    }
}
