/*
 * Starts the app with a scripted JS side that answers each pinMatchesCachedPin call. It compares
 * the first argument to 1234 and replies through the module on the native-modules queue. The
 * repository's validatePin then emits that answer, and the test idles the main looper until a
 * value arrives.
 */
package com.selnelix.react.rnModule;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.datalayer.parentalpin.ParentalPinRepositoryImpl;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;

/**
 * A PIN the user enters natively is checked by JS against the PIN it keeps: the parental PIN
 * module asks JS and hands its answer back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class RNParentalPinModuleTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void anEnteredPinIsCheckedByJsAgainstTheKeptPin() throws Exception {
        // The handler sees every call made to JS and acts only on the PIN check, matched by the
        // module and method names joined with a dot.
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("JSParentalPinModule.pinMatchesCachedPin".equals(module + "." + method)) {
                boolean matches = "1234".equals(((ReadableArray) arguments).getString(0));
                RNParentalPinModule pin = instance.getNativeModule(RNParentalPinModule.class);
                // The reply is run on the native-modules queue thread rather than on the thread
                // that made the call.
                instance.getReactQueueConfiguration().getNativeModulesQueueThread()
                        .runOnQueue(() -> pin.receivePinMatchesCachedPin(matches));
            }
        });
        AppStart.nextStarted(AppStart.startLauncher());
        // Built directly over the application, and its validatePin is answered by the scripted JS
        // side above.
        ParentalPinRepositoryImpl pins = new ParentalPinRepositoryImpl(RuntimeEnvironment.getApplication());

        TestObserver<Boolean> right = pins.validatePin("1234").test();
        awaitAnswer(right);
        right.assertValue(true);
        TestObserver<Boolean> wrong = pins.validatePin("0000").test();
        awaitAnswer(wrong);
        wrong.assertValue(false);
    }

    /**
     * Polls up to 50 times at 20 ms each, about one second, idling the main looper every round. It
     * returns as soon as one value has arrived and never fails by itself, so the assertion after
     * it reports a timeout.
     */
    private static void awaitAnswer(TestObserver<Boolean> answer) throws InterruptedException {
        for (int i = 0; i < 50 && answer.valueCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
