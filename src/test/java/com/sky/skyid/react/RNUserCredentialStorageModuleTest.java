package com.sky.skyid.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.services.AnalyticsHolder;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * JS keeps the signed-in user's token through the credential module that the app's package list
 * registers: once the app has started, a token JS adds is read back, and is gone after sign-out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class RNUserCredentialStorageModuleTest {

    private final List<Object> answers = new ArrayList<>();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void jsAddsReadsAndRemovesTheSignedInUsersToken() throws Exception {
        // The launcher's tasks (the SPS client among them) have run once it opens the main screen.
        AppStart.nextStarted(AppStart.startLauncher());
        // The launcher's app-start tracking reads the sign-in state on the analytics thread: it has
        // run once a later analytics task runs.
        CountDownLatch started = new CountDownLatch(1);
        AnalyticsHolder.notifyWhenBound(NowTVApp.getInstance(), tracker -> started.countDown());
        assertTrue(started.await(10, TimeUnit.SECONDS));
        ReactContext react = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        RNUserCredentialStorageModule module = (RNUserCredentialStorageModule) react.getCatalystInstance()
                .getNativeModule("RNUserCredentialStorage");

        module.addOAuthToken("user-1", "token-1", promise());
        module.getOAuthToken(promise());
        assertEquals("Account created", answers.get(0));
        assertEquals("token-1", answers.get(1));

        module.removeOAuthToken(promise());
        module.getOAuthToken(promise());
        assertEquals("Account removed", answers.get(2));
        // JS gets an empty token once the account is gone.
        assertEquals("", answers.get(3));
    }

    private PromiseImpl promise() {
        return new PromiseImpl(args -> answers.add(args.length > 0 ? args[0] : null), args -> answers.add("rejected"));
    }
}
