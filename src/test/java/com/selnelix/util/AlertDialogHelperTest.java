/*
 * Loads a label set and shows the pass-not-active dialog for a named state, then checks the
 * dialog's title and message. It taps the positive button and checks that the listener got only
 * the activate action.
 */
package com.selnelix.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.selnelix.data.model.NamedState;
import com.selnelix.error.ErrorAction;
import com.selnelix.error.codes.ContentError;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A pass that is held but not active is named, with its duration, in a dialog whose button activates it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogHelperTest {

    @Test
    public void inactivePassDialogNamesThePassAndItsDuration() {
        // The title label takes one %s, the pass name. The message label takes two, the pass name
        // and then the duration.
        JsLabels.load("pass-dialog-test", Map.of(
                "pass_entitled_not_active_title", "Your %s is paused",
                "pass_entitled_not_active_message", "Start your %s for %s?",
                "pass_duration_week", "a week",
                "CINEMA", "Cinema Pass"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<ErrorAction> chosen = new ArrayList<>();

        // The state's last field, CINEMA, picks the Cinema Pass label. Its duration P1W ends up as
        // a week in the message. The listener records each action it receives.
        AlertDialogHelper.showPassNotActiveDialogForError(new NamedState("cinema", "P1W", "ENTITLED_NOT_ACTIVE", "CINEMA"),
                41, ContentError.UNKNOWN_ERROR, activity, activity.getSupportFragmentManager(), (d, action) -> chosen.add(action));
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is found through its fragment's tag after the looper is idled, so the show
        // transaction has committed.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SimpleAlertDialog.TAG)).getDialog();
        assertEquals("Your Cinema Pass is paused", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Start your Cinema Pass for a week?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button maps to ACTION_ACTIVATE_PASS_OK, and no other action is recorded.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(ErrorAction.ACTION_ACTIVATE_PASS_OK), chosen);
    }
}
