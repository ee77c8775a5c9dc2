package com.selnelix.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.common.DisposableWrapperImpl;
import com.selnelix.feature.Feature;
import com.selnelix.player.model.BoundaryEvent;
import com.selnelix.player.presenter.PinPromptContract;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The linear PIN prompt: a programme starting in a live stream stops the player for the PIN when its rating needs it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class LinearPinPromptTest {

    private final List<String> calls = new ArrayList<>();
    private AccountInfo account;
    private String levelBefore;

    /** The player screen and the PIN listener as the prompt drives them: record what they are told. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
            }
            calls.add(method.getName() + (args != null && args[0] instanceof String ? " " + args[0] : ""));
            return null;
        }));
    }

    @After
    public void tearDown() {
        if (account != null) {
            // The account store outlives the test in the vault's process-wide instance.
            account.saveRating(levelBefore);
        }
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        Feature.clearCache();
    }

    @Test
    public void aProgrammeRatedAtTheParentalLevelStopsThePlayerForThePinAndALowerOneResumesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.shared_preference_key), Context.MODE_PRIVATE).edit()
                .putString("featureToggles", "{\"linearPinPrompt\":true}").commit();
        Feature.clearCache();
        // The app started as on a device, up to its main screen.
        AppStart.nextStarted(AppStart.startLauncher());
        // The account's parental level, as JS's credential module stores it.
        account = NowTVApp.getInstance().getIdProvider().getAccountInfo();
        levelBefore = account.getRating();
        account.saveRating("16");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As BasePlayerFragment.createPlayerComponent builds it, the fragment being the player screen.
        PlayerComponentFactory components = new PlayerComponentFactory(activity, null, null,
                recorder(PinPromptContract.PlayerService.class), null, null,
                NowTVApp.getInstance().getAppComponent().getSpsManager(), new DisposableWrapperImpl());
        PinPromptContract.PinPromptListener pin = recorder(PinPromptContract.PinPromptListener.class);

        components.getLinearPinPromptPresenter().onBoundary(BoundaryEvent.from("18"), pin);
        components.getLinearPinPromptPresenter().onBoundary(BoundaryEvent.from("12"), pin);

        assertEquals(Arrays.asList(
                "onNbaVisibilityToggled", "scheduleHideControls", "onPipStart", "stopPlayback", "onPinEntered 18",
                "onNbaVisibilityToggled", "showPlayerView", "onRestartRequested", "onPlayerCommand"), calls);
    }
}
