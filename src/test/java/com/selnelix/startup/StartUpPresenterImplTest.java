/*
 * Builds the presenter with a view that writes each call into a string, a supplier that returns
 * the DeviceSupport the test last set, and real preferences. It then runs the check for each
 * support type. The IO scheduler is forced to trampoline and the main looper is idled, so each
 * check finishes before its result is read. A true second flag of DeviceSupport clears the
 * deprecated-OS block, and a true third flag lets the soon-deprecated warning show again, as the
 * last check of each warning test shows.
 */
package com.selnelix.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.selnelix.common.DisposableWrapperImpl;
import com.selnelix.domain.devicesupport.model.DeviceSupport;
import com.selnelix.domain.devicesupport.model.SupportType;
import com.selnelix.util.AppPreferences;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's device-support check: a supported device goes home; an old OS warns once, until
 * the user blocks the warning, which the app's preferences keep.
 */
@RunWith(RobolectricTestRunner.class)
// The presenter needs no Application of the app; the platform one stands in while NowTVApp is left out.
@Config(application = Application.class)
public class StartUpPresenterImplTest {

    /**
     * Collects the view calls as tokens that each end in a semicolon; check clears it before each
     * run.
     */
    private final StringBuilder shown = new StringBuilder();
    /**
     * The supplier lambda reads this on each check, so setting it between checks changes what the
     * presenter sees.
     */
    private DeviceSupport support;
    private AppPreferences preferences;
    private StartUpPresenterImpl presenter;

    @Before
    public void setUp() {
        // IO work runs on the calling thread, so the check's background part completes inside
        // checkDeviceSupported.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The test reads only the warning-block flags of these preferences.
        preferences = new AppPreferences(RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_preferences", Context.MODE_PRIVATE), "primary", "secondary");
        StartUpContract.StartUpView view = new StartUpContract.StartUpView() {
            @Override public void openHome() { shown.append("home;"); }
            @Override public void showUnsupportedTv() { shown.append("tv;"); }
            @Override public void showDeprecatedOsWarning() { shown.append("deprecated;"); }
            @Override public void showSoonDeprecatedOsWarning() { shown.append("soon;"); }
        };
        presenter = new StartUpPresenterImpl(view, () -> support, new DisposableWrapperImpl(), preferences);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Sets the support, clears earlier output, runs the check and drains the main looper, then
     * returns what the view got, for example home; for a supported device.
     */
    private String check(DeviceSupport deviceSupport) {
        support = deviceSupport;
        shown.setLength(0);
        presenter.checkDeviceSupported();
        shadowOf(Looper.getMainLooper()).idle();
        return shown.toString();
    }

    @Test
    public void supportedDeviceOpensHome() {
        assertEquals("home;", check(new DeviceSupport(SupportType.SUPPORTED, false, false)));
        // An unsupported TV shows its own screen and does not open home.
        assertEquals("tv;", check(new DeviceSupport(SupportType.NOT_SUPPORTED_TV, false, false)));
    }

    @Test
    public void deprecatedOsWarnsUntilBlockedAndAResetWarnsAgain() {
        DeviceSupport deprecated = new DeviceSupport(SupportType.NOT_SUPPORTED_DEPRECATED_OS, false, false);
        assertEquals("deprecated;", check(deprecated));

        shown.setLength(0);
        // The primary action on the deprecated warning opens home and stores the block, so the
        // next identical check goes straight home.
        presenter.onPrimaryAction();
        assertEquals("home;", shown.toString());
        assertTrue(preferences.isDeprecatedOsWarningBlocked());
        assertEquals("home;", check(deprecated));

        assertEquals("deprecated;", check(new DeviceSupport(SupportType.NOT_SUPPORTED_DEPRECATED_OS, true, false)));
        assertFalse(preferences.isDeprecatedOsWarningBlocked());
    }

    @Test
    public void soonDeprecatedOsWarningIsBlockedBySecondaryAction() {
        DeviceSupport soon = new DeviceSupport(SupportType.SUPPORTED_DEPRECATED_OS_SOON, false, false);
        assertEquals("soon;", check(soon));
        // For the soon-deprecated warning, the secondary action stores the block instead.
        presenter.onSecondaryAction();
        assertEquals("home;", check(soon));
        assertEquals("soon;", check(new DeviceSupport(SupportType.SUPPORTED_DEPRECATED_OS_SOON, false, true)));
    }
}
