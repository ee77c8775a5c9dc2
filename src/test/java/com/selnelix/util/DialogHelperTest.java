/*
 * Robolectric tests of the error-dialog helper, run on a real AppCompatActivity's support fragment
 * manager. Texts come from labels loaded through JsLabels before each test. The asserted message
 * and button texts are these labels, not app resources. After each show, the main looper is idled
 * so the pending fragment transaction is committed. The dialog is then found under
 * SimpleAlertDialog.TAG and read or clicked. The tests cover three things: a second error arriving
 * while one is shown, a button handing its action to the listener, and message formatting with
 * extras and a bracketed code.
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
import androidx.fragment.app.FragmentManager;

import com.selnelix.error.ErrorAction;
import com.selnelix.error.codes.ContentError;
import com.selnelix.view.model.ErrorModel;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An error shows as an alert with its localised texts; a button hands its action to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogHelperTest {

    @Test
    public void anErrorShowsOneDialogWhoseButtonReturnsItsAction() {
        // Keys name the title and message of the mobile-data error and the two action buttons; any
        // key missing here would leave its view without the expected text.
        JsLabels.load("dialog-test", Map.of(
                "error_streaming_over_mobile_data_restricted_title", "Mobile data is off",
                "error_streaming_over_mobile_data_restricted_message", "Turn on streaming over mobile data",
                "action_go_to_my_account", "Settings",
                "action_cancel", "Not now"));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        List<ErrorAction> chosen = new ArrayList<>();
        // This listener records whatever action the dialog's button hands back.
        DialogHelper.showErrorDialogDefault(fragmentManager, activity.getResources(),
                ContentError.STREAMING_OVER_MOBILE_DATA_RESTRICTED.toErrorModel(), (d, action) -> chosen.add(action));
        // Idling runs the pending commit, so the first dialog is on screen before the second error
        // is shown.
        shadowOf(Looper.getMainLooper()).idle();
        // This listener records ACTION_FINISH_OK, so if it were ever called, chosen would hold a
        // second, different entry.
        DialogHelper.showErrorDialogDefault(fragmentManager, activity.getResources(),
                ContentError.UNKNOWN_ERROR.toErrorModel(), (d, action) -> chosen.add(ErrorAction.ACTION_FINISH_OK));
        shadowOf(Looper.getMainLooper()).idle();

        // Only one fragment is found under the tag; its message shows it is the first error's
        // dialog.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) fragmentManager.findFragmentByTag(SimpleAlertDialog.TAG)).getDialog();
        assertEquals("Turn on streaming over mobile data", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The go-to-settings action sits on the negative button, labelled from
        // action_go_to_my_account.
        assertEquals("Settings", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idle again so the click's callback has run before chosen is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The second error came while the first was on screen: it was dropped with its listener.
        assertEquals(List.of(ErrorAction.ACTION_GO_TO_SETTINGS), chosen);
    }

    @Test
    public void aCancelableAlertFillsItsExtrasAndShowsTheCodeInBrackets() {
        JsLabels.load("dialog-code-test", Map.of(
                "error_content_na_title", "Not available",
                "error_content_na_message", "%s is not available"));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Built by hand rather than through toErrorModel, so the model can also carry extras, the
        // cancel flag and an icon resource.
        ErrorModel error = ErrorModel.defaultBuilder()
                .setTitleRes(ContentError.CONTENT_NOT_AVAILABLE.getTitleRes())
                .setMessageRes(ContentError.CONTENT_NOT_AVAILABLE.getMessageRes())
                .setPrimaryAction(ContentError.CONTENT_NOT_AVAILABLE.getAction())
                .setExtras(new ArrayList<>(List.of("Der Film")))
                .setCancelable(true)
                .setIconRes(20001)
                .build();
        DialogHelper.showErrorDialogDefault(fragmentManager, activity.getResources(), error, (d, action) -> { });
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ((DialogFragment) fragmentManager.findFragmentByTag(SimpleAlertDialog.TAG)).getDialog();
        // Worked example: the label "%s is not available" filled with the single extra gives "Der
        // Film is not available", and " (20001)" is appended.
        assertEquals("Der Film is not available (20001)", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
