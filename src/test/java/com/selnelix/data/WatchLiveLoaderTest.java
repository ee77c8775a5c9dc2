/*
 * Starts the app from its launcher with a scripted JS side, opens MainActivity, builds a live item
 * with ChannelConverter, and loads it through the repository's watch-live loader. The JS stub
 * answers only getContentByContentID: it records the requested id and posts a reply to the request
 * dispatcher on the native modules queue thread. The reply is keyed by the request id in the
 * call's first argument. SeriesLoaderTest.loadFromJs then pumps the main looper until the loader's
 * callback delivers. tearDown stops the JS side and Koin so the next test starts from a fresh app.
 */
package com.selnelix.data;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.data.converter.ChannelConverter;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.model2.Programme;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A live channel's loader (the app's LoaderFactory, as a details page opened from watch live uses
 * it) asks JS for the programme on now by its id; JS's answer comes back as a programme that
 * carries the channel's live fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class WatchLiveLoaderTest {

    @After
    public void tearDown() {
        // Both are process-wide; left running, the JS stub and the Koin context would still be in
        // place for the next test.
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theProgrammeThatJsSendsForTheLiveItemReachesTheLoadersCallback() throws Exception {
        // Synchronized because the stub may record from a different thread than the one that reads
        // the list.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            // Argument 1 carries the content id that was asked for, and argument 0 carries the
            // request id that receivedData answers.
            if ("JSDispatcherModule.getContentByContentID".equals(module + "." + method)) {
                asked.add(args.getString(1));
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                // The reply goes through receivedData on the native modules queue thread, as a
                // reply from JS would. It carries only a title, so any other field in the loaded
                // programme comes from the live item.
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> dispatcher.receivedData(
                        args.getInt(0), Arguments.makeNativeMap(Map.of("result", Map.of("title", "Evening News")))));
            }
        });
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        // The main screen is set up before loading because its thread receives JS's answers.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // A one-channel bridge result with service key 1402 and a now programme with id prog-6;
        // get(0).getNow() takes that programme as the live item.
        WatchLiveItem live = ChannelConverter.toChannels(JavaOnlyMap.of("result", JavaOnlyArray.of(JavaOnlyMap.of(
                "serviceKey", "1402", "channelName", "Arts",
                "now", JavaOnlyMap.of("title", "Evening News", "programmeId", "prog-6")))), home).get(0).getNow();
        List<Programme> loaded = SeriesLoaderTest.loadFromJs(
                NowTVApp.getInstance().getRepository().createWatchLiveLoader(live, new Handler(Looper.getMainLooper())));

        // The loader asks for the programme by its programmeId, not by the channel's service key.
        assertEquals(List.of("prog-6"), asked);
        assertEquals(1, loaded.size());
        assertEquals("Evening News", loaded.get(0).getTitle());
        // 1402 comes from the channel's serviceKey, because JS's answer carried only the title.
        assertEquals("1402", loaded.get(0).getChannelId());
    }
}
