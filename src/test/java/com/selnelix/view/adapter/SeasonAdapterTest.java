/*
 * Checks SeasonAdapter's rows inside a real RecyclerView hosted by a bare platform activity.
 * Tapping a season reports its index to the callback and turns its text white, while the other
 * rows keep the secondary colour. The selected row's text uses a different size dimension from the
 * rest. The list is measured and laid out by hand at 600×800 so the rows exist as children, and
 * after the click it is laid out again so rebound rows show the new state.
 */
package com.selnelix.view.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses the platform Application, so none of the app's own start-up runs for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SeasonAdapterTest {

    @Test
    public void tappedSeasonIsReportedAndHighlighted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> selected = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SeasonAdapter(activity, Arrays.asList("Season 1", "Season 2"), selected::add));
        activity.setContentView(list, new FrameLayout.LayoutParams(600, 800));
        // measure(0, 0) passes UNSPECIFIED specs. The layout call that follows sets the real
        // 600×800 bounds and creates the row children read below.
        list.measure(0, 0);
        list.layout(0, 0, 600, 800);

        // Nothing is scrolled and both rows fit in 800 px, so child index 1 is adapter position 1,
        // the second season.
        TextView second = list.getChildAt(1).findViewById(R.id.txt_season);
        assertEquals("Season 2", second.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.pdp_secondary_text), second.getCurrentTextColor());

        second.performClick();
        // Lays out again so rows rebound after the tap show their new colours.
        list.measure(0, 0);
        list.layout(0, 0, 600, 800);

        // The callback receives the tapped row's position: 1 for "Season 2", and no other value.
        assertEquals(Arrays.asList(1), selected);
        TextView secondAfter = list.getChildAt(1).findViewById(R.id.txt_season);
        TextView firstAfter = list.getChildAt(0).findViewById(R.id.txt_season);
        assertEquals(ContextCompat.getColor(activity, R.color.white), secondAfter.getCurrentTextColor());
        // Only one row stays highlighted: the first row now shows the secondary colour.
        assertEquals(ContextCompat.getColor(activity, R.color.pdp_secondary_text), firstAfter.getCurrentTextColor());
    }

    /**
     * xhdpi fixes the density so each dimension resolves to a concrete pixel size. The 0.5
     * tolerance absorbs getDimensionPixelSize's rounding against the float text size.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void seasonTextHasTheSizeOfItsDimension() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SeasonAdapter(activity, Arrays.asList("Season 1", "Season 2"), selected -> { }));
        activity.setContentView(list, new FrameLayout.LayoutParams(600, 800));
        list.measure(0, 0);
        list.layout(0, 0, 600, 800);

        TextView first = list.getChildAt(0).findViewById(R.id.txt_season);
        TextView second = list.getChildAt(1).findViewById(R.id.txt_season);
        // Before any tap, the first row uses the selected size and the second row the normal one.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.pdp_season_selected_font_size), first.getTextSize(), 0.5f);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.pdp_season_font_size), second.getTextSize(), 0.5f);
    }
}
