/*
 * Checks that an AddToMyTvDialogView shows a NowTvPickerDialog for a watchlist-full signal only
 * while its activity is started. When the signal comes while the activity is stopped, no fragment
 * with the picker's tag is added. After start and resume, the picker appears with the localised
 * full-list title. Its positive button starts an activity whose component and extras match
 * RNMyTVActivity's watchlist intent. The main looper is idled after each signal and click so
 * posted work has run before the checks.
 */
package com.selnelix.view.widget.addToMytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnelix.domain.addToWatchlist.entity.WatchlistStateSubjects;
import com.selnelix.react.Localiser;
import com.selnelix.util.JsLabels;
import com.selnelix.view.activity.RNMyTVActivity;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A full watchlist, reported while the details page is started, offers a picker that opens My TV's watchlist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddToMyTvDialogViewTest {

    @Test
    public void fullWatchlistOffersThePickerThatOpensTheWatchlist() {
        Localiser localiser = JsLabels.load("watchlist-dialog-test", Map.of("label_add_to_to_failed_list_full", "No room left in My TV"));
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = screen.get();
        // The test keeps this state object so it can emit into what the view observes.
        WatchlistStateSubjects watchlist = new WatchlistStateSubjects();
        new AddToMyTvDialogView(activity, watchlist, localiser, activity);

        // Pausing and then stopping takes the activity out of the started state before the first
        // signal.
        screen.pause().stop();
        watchlist.emitWatchlistFull();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(NowTvPickerDialog.TAG));

        screen.start().resume();
        // A fresh signal is sent after resume, so the check does not depend on the earlier signal
        // being shown late.
        watchlist.emitWatchlistFull();
        shadowOf(Looper.getMainLooper()).idle();
        NowTvPickerDialog picker = (NowTvPickerDialog) activity.getSupportFragmentManager().findFragmentByTag(NowTvPickerDialog.TAG);
        assertEquals("No room left in My TV", ((TextView) picker.getDialog().findViewById(R.id.txt_title)).getText().toString());
        picker.getDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        Intent expected = RNMyTVActivity.createWatchlistIntent(activity);
        assertEquals(expected.getComponent(), opened.getComponent());
        // Extras are compared as Bundle strings because Bundle has no value equality.
        assertEquals(expected.getExtras().toString(), opened.getExtras().toString());
    }
}
