/*
 * Inflates a recently watched item, sets one of its variables by numeric id and checks that the
 * value reaches the binding of the details view nested inside it.
 */
package com.selnelix.databinding;

import static org.junit.Assert.assertTrue;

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

/** A recently watched item passes its variables on to the bindings of its image and details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentlyWatchedItemBindingImplTest {

    @Test
    public void settingVisibleReachesTheDetails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecentlyWatchedItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.recently_watched_item, null, false);
        // The first pass binds the initial values, so the later pass carries only the change made
        // by setVariable.
        binding.executePendingBindings();

        // Variable id 11 is passed as a raw number, and the test expects it to end up as mVisible
        // on the details binding.
        binding.setVariable(11, true);
        binding.executePendingBindings();

        // The details binding is taken from the root layout's second child, the view it is
        // attached to, and its generated mVisible field is read directly.
        RecentlyWatchedItemDetailsBinding details = DataBindingUtil.getBinding(binding.rootLayout.getChildAt(1));
        assertTrue(details.mVisible);
    }
}
