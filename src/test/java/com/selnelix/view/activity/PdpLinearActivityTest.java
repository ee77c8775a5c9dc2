package com.selnelix.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.data.converter.ChannelConverter;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.databinding.ActivityPdpLinearLandBinding;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The linear programme page opened from a watch-live entry: it shows the entry's title, asks JS for
 * the channel's programmes, and once JS says the programme has begun, shows it as the one now on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class PdpLinearActivityTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aComingProgrammeShowsAsNowOnOnceJsSaysItHasBegun() throws Exception {
        openedPageShowsTheProgrammeAsNowOnOnceBegun();
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletInLandscapeTheComingProgrammeShowsAsNowOnOnceJsSaysItHasBegun() throws Exception {
        PdpLinearActivity page = openedPageShowsTheProgrammeAsNowOnOnceBegun();

        View content = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(DataBindingUtil.getBinding(content) instanceof ActivityPdpLinearLandBinding);
    }

    /** Opens the page of the coming programme; checks it shows as next, then as now on once JS says it has begun. */
    private PdpLinearActivity openedPageShowsTheProgrammeAsNowOnOnceBegun() throws Exception {
        JavaOnlyMap channel = JavaOnlyMap.of("serviceKey", "1402", "channelName", "Arts",
                "now", JavaOnlyMap.of("title", "Late Film", "timeInfoString", "21:00"),
                "next", JavaOnlyMap.of("title", "Night Talk", "timeInfoString", "23:00"));
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("JSDispatcherModule".equals(module) && "getWatchLiveChannel".equals(method)) {
                ReadableArray args = (ReadableArray) arguments;
                requests.add(method + " " + args.getString(1));
                RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), JavaOnlyMap.of("result", JavaOnlyArray.of(channel))));
            }
        });
        assertTrue("the app did not start", AppStart.nextStarted(AppStart.startLauncher()) != null);
        // With the server time the page shows its own programme again (updateLiveState), so JS's channel answer comes
        // after the time, as from JS (a clock read against a fetch). The app's time service starts polling (every 30 s)
        // for the first page that asks it and is asked once by each later page, before that page's channel request:
        // it is started here and its answer awaited, so that no time answer is on its way when the page opens.
        int timesAnswered = AppStart.timesAnswered.get();
        NowTVApp.getInstance().getTimeService().getServerTimestampObserver();
        for (int i = 0; i < 100 && AppStart.timesAnswered.get() == timesAnswered; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        PdpLinearActivity page = Robolectric.buildActivity(PdpLinearActivity.class, comingProgrammePage()).setup().get();
        TextView title = page.findViewById(R.id.txt_title);

        assertEquals("Next: 21:00 Late Film", String.valueOf(title.getText()));
        // the main thread runs (up to ten seconds) while JS answers
        for (int i = 0; i < 100 && !"Now: Late Film 21:00".contentEquals(title.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals("Now: Late Film 21:00", String.valueOf(title.getText()));
        assertEquals(List.of("getWatchLiveChannel 1402"), requests);
        return page;
    }

    /** The linear page of the watch-live list's entry for the programme coming next, as the list reads it from JS. */
    public static Intent comingProgrammePage() {
        WatchLiveItem coming = ChannelConverter.toChannels(JavaOnlyMap.of("result", JavaOnlyArray.of(
                JavaOnlyMap.of("serviceKey", "1402", "channelName", "Arts",
                        "now", JavaOnlyMap.of("title", "Evening News", "timeInfoString", "19:00"),
                        "next", JavaOnlyMap.of("title", "Late Film", "timeInfoString", "21:00")))),
                RuntimeEnvironment.getApplication()).get(0).getNext();
        return PdpLinearActivity.buildIntentFromWatchLive(RuntimeEnvironment.getApplication(), new Intent(), "watch live", coming);
    }
}
