package com.selnelix.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selnelix.AppStart;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * Opening the main screen's menu is tracked as a left-nav click of the home page, but only from the
 * section whose menu type is 7.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class LeftNavTrackerTest {

    private final TrackedHits tracker = new TrackedHits();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        tracker.uproot();
    }

    @Test
    public void openingTheMenuIsTrackedOnlyFromSectionSeven() throws Exception {
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // a frame passes, in which the screen is laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        tracker.plant();

        home.setSubMenuType(2);
        drawer.openDrawer(GravityCompat.START, false);
        drawer.closeDrawer(GravityCompat.START, false);
        home.setSubMenuType(7);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> action = tracker.await("trackAction ");

        assertEquals(tracker.hits.toString(), 1, tracker.hits.size());
        assertEquals("left-nav|home||hamburger|click", action.get("linkDetails"));
        assertEquals("home", action.get("pageType"));
    }
}
