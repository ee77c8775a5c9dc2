/*
 * Checks that the TV error screen inflates its layout and finishes itself as soon as it is paused.
 */
package sky.wrapper.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The TV app's error screen shows its layout and closes when it leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorActivityTest {

    @Test
    public void showsItsScreenAndClosesWhenLeft() {
        // setup runs create, start and resume; the content frame then holds one child, the
        // inflated layout.
        ActivityController<ErrorActivity> controller = Robolectric.buildActivity(ErrorActivity.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());

        // Pausing alone, with no finish call from the test, must leave the activity finishing.
        controller.pause();

        assertTrue(controller.get().isFinishing());
    }
}
