/*
 * Exercises three next-best-action widgets on a Robolectric activity: NextBestActionControls,
 * NextBestActionMenuControl and PlaybackEndButtonOverlay. One shared listener records a section
 * click as "click" followed by the button id, and a close as "closed", in calls. The onboarding
 * callbacks record nothing and always report that no onboarding is showing.
 */
package com.selnelix.libs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NextBestActionControlsTest {

    /**
     * JUnit builds a fresh test instance for each test, so calls starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    private final NextBestActionControls.OnButtonsClickListener listener = new NextBestActionControls.OnButtonsClickListener() {
        @Override
        public void onNbaItemClick(View view, int buttonId) {
            calls.add("click " + buttonId);
        }

        @Override
        public void onNbaClosed() {
            calls.add("closed");
        }

        @Override
        public void setupOnboardingView(int arrowOrientation) {
        }

        @Override
        public void showNbaOnboarding(int viewId, int arrowOrientation) {
        }

        @Override
        public boolean isNbaOnboardingShowing() {
            // Reporting false means no onboarding is showing, so the clicks below are not held
            // back by it.
            return false;
        }
    };

    @Test
    public void sectionButtonsReportTheirIdAndTheExpandButtonOpensAndClosesTheBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NextBestActionControls controls = new NextBestActionControls(activity);
        List<Boolean> expanded = new ArrayList<>();
        controls.setOnButtonsClickListener(listener);
        // Records each open and close of the bar as true or false.
        controls.setOnExpandControlsListener(expanded::add);
        controls.setShowExpandButton(true);
        // The buttons are hidden first, so the expand click must make them visible.
        controls.setButtonsVisibility(View.GONE);

        // Button 2 reports its own id, which gives "click 2".
        controls.getButton(2).performClick();
        View expandButton = controls.findViewById(R.id.nba_controls_expand_button);
        expandButton.performClick();
        View buttons = controls.findViewById(R.id.nba_controls_buttons_container);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // The second dismissMenu on an already closed bar is expected to record no further false
        // and no click.
        controls.dismissMenu();
        controls.dismissMenu();

        assertEquals(List.of("click 2"), calls);
        assertEquals(List.of(true, false), expanded);
        assertEquals(View.GONE, buttons.getVisibility());
    }

    /** On a phone the closed bar hides its section buttons until the expand button opens it. */
    @Test
    public void phoneBarStartsClosedAndTheExpandButtonOpensIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NextBestActionControls controls = new NextBestActionControls(activity);
        controls.setShowExpandButton(true);
        // Only setShowExpandButton(true) was called, yet the section buttons are expected to start
        // out gone.
        View buttons = controls.findViewById(R.id.nba_controls_buttons_container);
        assertEquals(View.GONE, buttons.getVisibility());

        controls.findViewById(R.id.nba_controls_expand_button).performClick();

        assertEquals(View.VISIBLE, buttons.getVisibility());
    }

    @Test
    public void detachedExpandButtonOpensTheDefaultSectionThenClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NextBestActionMenuControl menuControl = new NextBestActionMenuControl(activity);
        menuControl.setOnButtonsClickListener(listener);
        // With default section 3, the first click is expected to open the menu and report "click
        // 3"; the second click closes it and reports "closed".
        menuControl.setDefaultMenuToOpenOnExpanding(3);

        menuControl.performClick();
        assertTrue(menuControl.isMenuOpen());
        menuControl.performClick();

        assertFalse(menuControl.isMenuOpen());
        assertEquals(List.of("click 3", "closed"), calls);
    }

    @Test
    public void endButtonAsksForTheNextItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlaybackEndButtonOverlay overlay = new PlaybackEndButtonOverlay(activity);
        // The overlay's listener records "next" for each request for the next item.
        overlay.setPlaybackEndButtonListener(() -> calls.add("next"));

        // A single show, click and hide is expected to record exactly one "next" and to leave the
        // overlay gone.
        overlay.show();
        overlay.performClick();
        overlay.hide();

        assertEquals(List.of("next"), calls);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
