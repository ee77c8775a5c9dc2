/*
 * Inflates the movie page's button container under the tablet landscape qualifier. It then checks
 * that each spacer field of the generated binding points at the view carrying the matching id.
 */
package com.selnelix.databinding;

import static org.junit.Assert.assertEquals;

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

/** The tablet landscape button row of a movie's page hands each spacer to the field of its name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw720dp-land")
public class DownloadAfterBindingTest {

    @Test
    public void eachSpacerFieldHoldsTheSpacerOfItsName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is inflated with no parent and is not attached, and the result is assigned to
        // DownloadActionsBinding.
        DownloadActionsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.pdp_button_container_movie, null, false);

        // Field names and ids differ in spelling (liveSpace against livespace), so comparing ids
        // catches a field bound to the other spacer.
        assertEquals(R.id.livespace, binding.liveSpace.getId());
        assertEquals(R.id.download_after_space, binding.downloadAfterSpace.getId());
    }
}
