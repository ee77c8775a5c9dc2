/*
 * Runs the default playout presenter against a local SPS server and a proxied preparation view
 * that records each call. The locator's SPS manager is bound to the server, and an account is
 * built over it. The factory's default branch then receives the manager, a dispatcher module, the
 * view, the ad config provider, a prep model, the account and the VOD params factory. The same
 * film is played twice, first with an empty web OAuth token and then with a non-empty one. A new
 * server is made before each test and stopped after it.
 */
package com.selnelix.playout;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.selnelix.IdentityConfig;
import com.selnelix.adsmart.AdSmartConfigProvider;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.common.DisposableWrapperImpl;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.player.model.PlayerParams;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.presenter.PlayerContract;
import com.selnelix.player.sps.LocalSpsSessionKt;
import com.selnelix.player.sps.SpsPlaybackManager;
import com.selnelix.player.sps.factory.SpsPlaybackFactory;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.services.AccountProvider;
import com.selnelix.services.PlayerServiceLocator;
import com.selnelix.view.activity.PlayBackPreparationView;
import com.sky.vault.cipher.ShadowKeyManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.sps.LocalSpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Playback preparation: play asks for sign-in first, then hands the player the params it opens with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowKeyManager.class)
public class PlayoutPresenterTest {

    private LocalSpsServer server;
    /**
     * View method names in the order the presenter called them.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The PlayerParams last handed to onPlayerParamsReady, read after both plays.
     */
    private PlayerParams ready;

    /** The preparation screen as the presenter sees it: records what it is told. */
    private final PlayBackPreparationView view = (PlayBackPreparationView) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{PlayBackPreparationView.class}, (proxy, method, args) -> {
                // Object's own methods are answered without being recorded, so they never show up
                // in the call list.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                }
                calls.add(method.getName());
                if (method.getName().equals("onPlayerParamsReady")) {
                    ready = (PlayerParams) args[0];
                }
                // View methods returning boolean answer false, and the rest get null.
                return method.getReturnType() == boolean.class ? false : null;
            });

    @Before
    public void setUp() throws Exception {
        server = new LocalSpsServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playAsksASignedOutUserToSignInAndGivesASignedInOneTheParamsToPlayFromTheBookmark() {
        Application app = RuntimeEnvironment.getApplication();
        // What ProvidersInitializer and SpsInit set up when the app starts: the SPS manager and the account over it.
        PlayerServiceLocator locator = new PlayerServiceLocator(app);
        // The manager is cast to SpsPlaybackManager, so the locator must hand out that concrete
        // type to be bound to the server.
        LocalSpsSessionKt.spsManagerOn(server, app, (SpsPlaybackManager) locator.getSpsManager());
        AccountInfo account = new AccountProvider(locator, new IdentityConfig()).getAccountInfo();
        // PlaybackPresenterFactory.createPresenter's default branch, with the React context's dispatcher module.
        PlaybackPresenterFactory factory = new PlayoutPresenterFactory(app, new DisposableWrapperImpl());
        // The prep model passes a bookmark of 90, and the VOD params factory builds what the view
        // finally receives.
        PlayerContract.PlayerActivityCallbacks presenter = factory.createDefaultPresenter(locator.getSpsManager(),
                new RNRequestDispatcherModule(new ReactApplicationContext(app)), view, new AdSmartConfigProvider(app),
                PlaybackPrepModel.create(false, false, 90, true), account,
                SpsPlaybackFactory.create(PlayerContentType.VOD_OTT), null, new DisposableWrapperImpl());
        VideoMetaData film = VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.VOD_OTT)
                .setAssetId("film-42")
                .setColorPalette(ColorPalette.builder().build())
                .classification("15")
                .build();

        // An empty token makes this play ask for sign-in, and the view gets no params from it.
        locator.getSpsManager().saveWebOAuthToken("");
        presenter.play(film, null);
        // With a non-empty token saved, the same play call reaches the params step instead.
        locator.getSpsManager().saveWebOAuthToken("web-token-of-anna");
        presenter.play(film, null);

        // The exact list shows that the first play produced no params and the second did not ask
        // for sign-in again.
        assertEquals(Arrays.asList("openSignIn", "onPlayerParamsReady"), calls);
        assertEquals("film-42", ready.getContentId());
        assertEquals(PlayerContentType.VOD_OTT, ready.getVideoType());
        // The prep model's 90 becomes a 90000 millisecond start position.
        assertEquals(90000L, (long) ready.getPlayPosition());
    }
}
