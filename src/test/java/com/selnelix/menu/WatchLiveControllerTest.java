/*
 * Brings up NowTVApp's persistence, dependency graph and view registration in that order. It then
 * binds a WatchLiveController to an inflated watch-live page, with a presenter that only records
 * the titles it is asked to open. The channels come from ChannelConverter, fed a JS-shaped map
 * with one channel and its now and next programmes. The test checks the empty state under the
 * spinner, the row's texts and the click path to openDetails. tearDown stops Koin so the next test
 * can start the graph again.
 */
package com.selnelix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.NowTVApp;
import com.selnelix.app_init.DependencyGraphInitializer;
import com.selnelix.app_init.PersistenceInitializer;
import com.selnelix.app_init.ViewRegistrationInit;
import com.selnelix.badge.AgeRatingBadgeProvider;
import com.selnelix.data.converter.ChannelConverter;
import com.selnelix.data.model.Channel;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.view.adapter.ChannelPresenter;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The live channel list shows each channel's now and next programme from the JS data; a tapped programme opens its details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NowTVApp.class)
public class WatchLiveControllerTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void channelsFillTheListWithTheirNowAndNextProgrammes() {
        NowTVApp app = (NowTVApp) RuntimeEnvironment.getApplication();
        // The three initializers run in the order the app needs; blockingAwait holds the test
        // until view registration completes.
        new PersistenceInitializer().initialize(app);
        new DependencyGraphInitializer().create(app);
        new ViewRegistrationInit(app).start().blockingAwait();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_watch_live, null);
        // Setting the page as content attaches the recycler view so its rows are laid out and can
        // be found by adapter position.
        activity.setContentView(page);
        List<String> opened = new ArrayList<>();
        WatchLiveController list = new WatchLiveController();
        // Only openDetails records anything; the channel and watch-live clicks are left empty
        // because the test does not check them.
        list.bind(page, new ChannelPresenter() {
            @Override
            public void openDetails(WatchLiveItem watchLiveItem) {
                opened.add(watchLiveItem.getTitle());
            }

            @Override
            public void onWatchLiveClicked(WatchLiveItem watchLiveItem) {
            }

            @Override
            public void onChannelClicked(Channel channel) {
            }
        }, "LIVE", AgeRatingBadgeProvider.getInstance().getCachedBadge(activity));
        // Before any channels arrive, the list must report itself empty while the spinner shows.
        list.showSpinner();
        assertTrue(list.isEmpty());

        // The map mirrors JS data: a result array whose single channel has serviceKey, channelName
        // and now and next maps with title and description.
        list.setChannels(ChannelConverter.toChannels(JavaOnlyMap.of("result", JavaOnlyArray.of(JavaOnlyMap.of(
                "serviceKey", "1402",
                "channelName", "Arts",
                "now", JavaOnlyMap.of("title", "Evening News", "description", "Headlines at six"),
                "next", JavaOnlyMap.of("title", "Late Film", "description", "A film at eleven")))), activity), 0, false);
        // Idling lets the adapter update and the layout pass run, so row 0 exists.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(list.isEmpty());
        assertEquals(View.GONE, page.findViewById(R.id.spinner).getVisibility());
        RecyclerView channels = page.findViewById(R.id.watch_live_recycler_view);
        View row = channels.findViewHolderForAdapterPosition(0).itemView;
        // The now and next items may hold their text in child views, so texts collects every
        // descendant's text and the check uses contains.
        assertTrue(texts(row.findViewById(R.id.now_item)).contains("Headlines at six"));
        assertTrue(texts(row.findViewById(R.id.next_item)).contains("A film at eleven"));
        // Tapping the now item must reach openDetails with the now programme's title, not the next
        // one's.
        row.findViewById(R.id.now_item).performClick();
        assertEquals(List.of("Evening News"), opened);
    }

    /**
     * Walks the view depth first; any TextView, subclasses included, gives its text, other groups
     * give their children's texts, and other views give nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
