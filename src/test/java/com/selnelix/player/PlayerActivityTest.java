package com.selnelix.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.player.listeners.DefaultPlayerListener;
import com.selnelix.player.model.PlaybackState;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.sps.LocalSpsSessionKt;
import com.selnelix.player.sps.SpsApi;
import com.selnelix.player.sps.SpsPlaybackManager;
import com.selnelix.player.ui.VideoPlayerControlsView;
import com.selnelix.player.view.ProxyPlayerView;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import standin.sps.LocalSpsServer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The player screen, opened as the app opens it: a programme prepared for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class PlayerActivityTest {

    private LocalSpsServer server;

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aPreparedProgrammeOpensThePlayerWithItsControls() throws Exception {
        PlayerActivity player = openPlayer().get();

        VideoPlayerControlsView controls = player.findViewById(R.id.controller_layout);
        assertNotNull(controls);
        assertEquals("The Long Film", ((TextView) controls.findViewById(R.id.player_title)).getText().toString());
    }

    @Test
    public void thePreparedProgrammeIsLoadedIntoThePlayer() throws Exception {
        List<String> seen = new ArrayList<>();
        ActivityController<PlayerActivity> player =
                Robolectric.buildActivity(PlayerActivity.class, preparedPlayerIntent()).create();
        player.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                ((ProxyPlayerView) v.findViewById(R.id.videoplayer)).addListener(new DefaultPlayerListener() {
                    @Override
                    public void onPlayStateChanged(PlaybackState playState) {
                        seen.add(playState.name());
                    }
                });
            }
        }, false);
        player.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // The player service starts a session for the programme; the engine (NexPlayer) then needs its
        // licence, which stays in force: playback goes no further here.
        assertEquals(Collections.singletonList("WAITING_FOR_CONTENT"), seen);
    }

    /** Starts the app up to its main screen, signs a user in on a local SPS server and plays a film on Wi-Fi. */
    private ActivityController<PlayerActivity> openPlayer() throws Exception {
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, preparedPlayerIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private Intent preparedPlayerIntent() throws Exception {
        server = new LocalSpsServer();
        return preparedPlayerIntent(server, VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.VOD_OTT)
                .setAssetId("film-42")
                .setTitle("The Long Film")
                .setColorPalette(ColorPalette.builder().build())
                .classification("15")
                .build());
    }

    /** Starts the app, signs a user in on the local SPS server and prepares the programme on Wi-Fi: the player's intent. */
    public static Intent preparedPlayerIntent(LocalSpsServer server, VideoMetaData film) throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        Application app = RuntimeEnvironment.getApplication();
        SpsApi sps = NowTVApp.getInstance().getAppComponent().getSpsManager();
        LocalSpsSessionKt.spsManagerOn(server, app, (SpsPlaybackManager) sps);
        sps.setSessionToken("web-token-of-anna");
        // Robolectric's default network is mobile data, on which the app first warns.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity preparation = Robolectric.buildActivity(PlayBackPreparationActivity.class,
                PlayBackPreparationActivity.createIntent(app, film)).setup().get();
        Intent next = AppStart.nextStarted(preparation);

        assertNotNull("the preparation opened nothing", next);
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
