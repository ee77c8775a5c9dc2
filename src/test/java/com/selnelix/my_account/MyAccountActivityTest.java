/*
 * Starts the app with a JS side that records each component name passed to
 * AppRegistry.runApplication, then opens MyAccountActivity from its own intent and checks that the
 * React screen ran "MyAccountStack". It then takes the device offline and calls showPrivacyOptions
 * on the native module as JS would. It looks up the SimpleAlertDialog by its tag and reads the
 * title from the dialog's model. tearDown stops the JS side before Koin.
 */
package com.selnelix.my_account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.react.rnModule.RNMyAccountModule;
import com.selnelix.view.model.SimpleAlertDialogModel;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * My Account, as the settings menu opens it: the React screen runs its stack, and when JS asks for
 * the privacy options while the device is offline the screen says there is no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class MyAccountActivityTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void jsAsksForThePrivacyOptionsOfflineAndTheScreenSaysThereIsNoNetwork() throws Exception {
        List<String> components = new CopyOnWriteArrayList<>();
        // runApplication's first argument is the component's name, which is all this callback
        // keeps.
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("AppRegistry.runApplication".equals(module + "." + method)) {
                components.add(((ReadableArray) arguments).getString(0));
            }
        });
        // The launcher is run so that the app is started; the intent it starts is consumed but not
        // opened.
        AppStart.nextStarted(AppStart.startLauncher());
        Intent open = MyAccountActivity.Companion.createIntent(RuntimeEnvironment.getApplication());
        MyAccountActivity myAccount = Robolectric.buildActivity(MyAccountActivity.class, open).setup().get();
        // Idling lets the React root view start its component, which triggers runApplication.
        shadowOf(Looper.getMainLooper()).idle();
        // The whole list is the failure message, so a failure shows which components ran instead.
        assertTrue(components.toString(), components.contains("MyAccountStack"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Called directly on the test thread; the idle after it lets any work it posted to the
        // main thread run.
        NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(RNMyAccountModule.class).showPrivacyOptions();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is added by a fragment transaction, which must run before the tag lookup can
        // find it.
        myAccount.getSupportFragmentManager().executePendingTransactions();
        DialogFragment alert = (DialogFragment) myAccount.getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG);
        assertNotNull("no alert shown", alert);
        SimpleAlertDialogModel shown = alert.requireArguments().getParcelable(SimpleAlertDialog.TAG);
        // Only the end of the title is matched against entry 1 of that array, so text placed
        // before it does not fail the check.
        String fallback = myAccount.getResources().getStringArray(R.array.error_connection_no_network_title)[1];
        assertTrue(shown.getTitle(), shown.getTitle().endsWith(fallback));
    }
}
