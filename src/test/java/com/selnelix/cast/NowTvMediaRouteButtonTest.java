/*
 * Checks that suppress makes the cast button refuse to become visible, so setVisibility(VISIBLE)
 * leaves it GONE, and that after unsuppress the same call shows it again.
 */
package com.selnelix.cast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// NowTVApp is not in the build yet (left-out.txt): until it is, the platform's Application stands in.
@Config(application = Application.class)
public class NowTvMediaRouteButtonTest {

    @Test
    public void aSuppressedCastButtonStaysHiddenUntilUnsuppressed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NowTvMediaRouteButton button = new NowTvMediaRouteButton(activity);

        button.suppress();
        button.setVisibility(View.VISIBLE);
        assertEquals(View.GONE, button.getVisibility());

        // The second setVisibility call is what the assertion checks: after unsuppress, visibility
        // requests must go through again, whatever visibility unsuppress itself leaves.
        button.unsuppress();
        button.setVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
