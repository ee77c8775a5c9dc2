/*
 * Shows the dialog in a bare AppCompat activity and checks its title and message. It then clicks
 * the negative button and checks that only the secondary action ran and that the dialog is no
 * longer added.
 */
package com.selnelix.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The start-up's OS warning: shows its texts, and a button closes it and runs its action. */
@RunWith(RobolectricTestRunner.class)
// The dialog needs no Application of the app; the platform one stands in while NowTVApp is left out.
@Config(application = Application.class)
public class NowTvCustomDialogTest {

    @Test
    public void showsTheWarningAndRunsTheChosenAction() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each action appends its own word, so the final text shows which action ran and how
        // often.
        StringBuilder chosen = new StringBuilder();
        // The arguments are the title, the message, the primary label and action, then the
        // secondary label and action. The Kotlin function values must return Unit.
        NowTvCustomDialog dialog = new NowTvCustomDialog("Update", "Please update", "Sign out",
                () -> { chosen.append("primary"); return kotlin.Unit.INSTANCE; },
                "Continue", () -> { chosen.append("secondary"); return kotlin.Unit.INSTANCE; });
        dialog.show(activity.getSupportFragmentManager(), "warning");
        // Idling the main looper lets the fragment transaction commit, so requireView has a view.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Update", ((TextView) dialog.requireView().findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Please update", ((TextView) dialog.requireView().findViewById(R.id.dialog_message)).getText().toString());
        // The negative button is tied to the secondary action, as the expected word secondary
        // shows.
        dialog.requireView().findViewById(R.id.negative_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("secondary", chosen.toString());
        assertFalse(dialog.isAdded());
    }
}
