/*
 * Starts the app, opens the linear programme page from PdpLinearActivityTest's intent for a coming
 * programme with both calendar permissions granted, clicks the add-to-calendar button and waits
 * for the tracked ADD_TO_CALENDAR_CLICK action. The action's context data must name the sports
 * reminder on a details page.
 */
package com.selnelix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.selnelix.AppStart;
import com.selnelix.view.activity.PdpLinearActivity;
import com.selnelix.view.activity.PdpLinearActivityTest;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * Adding a coming programme to the calendar from the linear programme page (calendar permissions
 * granted) is tracked as a click of the sports reminder on the details page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class CalendarReminderTrackerTest {

    /**
     * Planted only after the page is set up, and uprooted in tearDown.
     */
    private final TrackedHits tracker = new TrackedHits();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        tracker.uproot();
    }

    @Test
    public void addingToTheCalendarIsTrackedAsASportsReminderClick() throws Exception {
        // The launcher must open something before the page is built.
        assertTrue("the app did not start", AppStart.nextStarted(AppStart.startLauncher()) != null);
        Intent intent = PdpLinearActivityTest.comingProgrammePage();
        // Both permissions are granted before the page is built and its button clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        PdpLinearActivity page = Robolectric.buildActivity(PdpLinearActivity.class, intent).setup().get();
        tracker.plant();

        page.findViewById(R.id.btn_add_to_calendar).performClick();
        // the main thread runs (up to five seconds) while the page checks the calendar
        for (int i = 0; i < 50 && tracker.hits.isEmpty(); i++) {
            // The loop stops early once any hit arrives; otherwise it ends after 50 rounds of 100
            // ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The trailing space keeps the prefix from matching an action whose name only begins with
        // ADD_TO_CALENDAR_CLICK.
        Map<?, ?> click = tracker.await("trackAction ADD_TO_CALENDAR_CLICK ");

        // The pipe-separated fields leave an empty field between "details" and "add-to-calendar".
        assertEquals("sports-reminder|details||add-to-calendar|click", click.get("linkDetails"));
        assertEquals("details", click.get("pageType"));
    }
}
