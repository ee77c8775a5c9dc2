package com.selnelix.pdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.time.Duration;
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
 * A programme tile on the main screen opens the programme's details page (the app's action
 * provider), which asks JS for the programme's details and shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class ProgrammeDetailsActivityTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aProgrammeTileOpensItsDetailsFilledFromJs() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("JSDispatcherModule.getContentForPdp".equals(module + "." + method)) {
                asked.add(args.getString(1));
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                Map<String, Object> film = Map.of("title", "Film", "director", "Ann Lee");
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), Arguments.makeNativeMap(Map.of("result", film))));
            }
        });
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ColorPalette palette = ColorPalette.builder().setPrimaryColor(1).setSecondaryColor(2).setTertiaryColor(3)
                .setQuaternaryColor(4).build();

        NowTVApp.getInstance().getEventLogger().provideActions().perform(CatalogItem.builder()
                .setType(ContentType.TYPE_ASSET_PROGRAMME).setTitle("Film").setEndpoint("/programme/42")
                .setColorPalette(palette).build(), home);
        Intent details = shadowOf(home).getNextStartedActivity();
        ProgrammeDetailsActivity page = Robolectric.buildActivity(ProgrammeDetailsActivity.class, details).setup().get();
        TextView directors = page.findViewById(R.id.txt_director_list);
        for (int i = 0; i < 100 && !"Ann Lee".contentEquals(directors.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        assertEquals(List.of("/programme/42"), asked);
        assertEquals("Ann Lee", directors.getText().toString());
    }
}
