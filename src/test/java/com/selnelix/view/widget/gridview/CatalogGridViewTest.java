/*
 * Drives a CatalogGridView end to end: it is attached to an activity and given a three-column
 * layout, two titled items and a listener, and then one rendered tile is read and clicked. The
 * listener records only play clicks, as "position title" strings, so the final assertion shows
 * both which callback a tile tap reaches and which position it carries.
 */
package com.selnelix.view.widget.gridview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.data.model.CatalogItem;
import com.selnelix.react.collection.GridLayoutFactory;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A category page's grid binds each catalogue item into its tile layout and hands a tapped tile on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogGridViewTest {

    @Test
    public void tilesShowTheirItemsAndReportTheTappedOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CatalogGridView grid = new CatalogGridView(activity);
        // Attaching the grid to the window lets its RecyclerView lay out once the looper is idled;
        // without a layout pass there would be no view holder to look up.
        activity.setContentView(grid);
        List<CatalogItem> items = Arrays.asList(
                CatalogItem.builder().setTitle("Alien").build(),
                CatalogItem.builder().setTitle("Heat").build());
        List<String> played = new ArrayList<>();

        grid.setup(new GridLayoutFactory().createLayout(activity.getResources(), 3, true, false), items, new CatalogItemListener() {
            @Override
            public void onItemClick(CatalogItem item, int position) {
            }

            @Override
            public void onPlayClick(CatalogItem item, int position) {
                played.add(position + " " + item.getTitle());
            }

            @Override
            public boolean shouldLoadMore(int currentCount) {
                return false;
            }
        }, 0, "Movies", null);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = grid.findViewById(R.id.recycler_view);
        // Adapter position 1 is the second item, "Heat"; its title is the tile's child at index 1.
        ViewGroup tile = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Heat", ((TextView) tile.getChildAt(1)).getText().toString());
        tile.performClick();
        // An exact one-element list means the tap produced a single play click, at position 1, and
        // nothing else.
        assertEquals(Arrays.asList("1 Heat"), played);
    }
}
