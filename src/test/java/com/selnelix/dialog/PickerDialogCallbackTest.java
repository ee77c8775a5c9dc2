/*
 * Calls the custom alert module the way JS would and checks the picker dialog it shows on the
 * resumed activity. A recorder supplies the React context, and the module is taken from its
 * package. The alert map gives a title, a message, checkbox text and two buttons. After the
 * positive button is clicked with the box ticked, the callback must receive the button type and
 * the checkbox state, and the picker must be removed.
 */
package com.selnelix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNCustomAlertPackage;
import com.selnelix.react.rnModule.RNCustomAlertModule;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A JS alert shows as a picker; the pressed button and the checkbox go back to JS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerDialogCallbackTest {

    @Test
    public void jsAlertShowsAPickerThatReportsTheChosenButton() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        // The module is created through its package, as the app registers it, and the alert module
        // is taken as the first entry.
        RNCustomAlertModule module = (RNCustomAlertModule) new RNCustomAlertPackage().createNativeModules(js.context).get(0);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Resuming the context with this activity makes it the host in whose fragment manager the
        // picker is later found.
        js.context.onHostResume(activity);
        List<Object> answer = new ArrayList<>();

        // Button type 0 is Delete and type 1 is Keep. The callback copies whatever arguments it
        // receives into answer.
        module.displayAlert(JavaOnlyMap.of(
                "title", "Delete download?",
                "message", "This frees space",
                "checkbox", "Don't ask again",
                "buttons", JavaOnlyArray.of(
                        JavaOnlyMap.of("type", 0, "title", "Delete"),
                        JavaOnlyMap.of("type", 1, "title", "Keep"))),
                args -> answer.addAll(Arrays.asList(args)));
        // Running the looper lets queued work, including showing the dialog, happen before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();

        NowTvPickerDialog picker = (NowTvPickerDialog) activity.getSupportFragmentManager().findFragmentByTag(NowTvPickerDialog.TAG);
        Dialog dialog = picker.getDialog();
        assertEquals("Delete download?", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // Keep, the type 1 button, sits on the negative button, so the positive button carries
        // type 0.
        assertEquals("Keep", ((TextView) dialog.findViewById(R.id.btn_negative)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.picker_dialog_progress_bar).getVisibility());
        ((CheckBox) dialog.findViewById(R.id.check_box)).setChecked(true);
        dialog.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The pressed button's type 0 and the ticked checkbox come back as the two callback
        // arguments.
        assertEquals(Arrays.asList(0, true), answer);
        assertFalse(picker.isAdded());
    }
}
