/*
 * Builds a GridPresenter on a recording view and on a loader that keeps only the latest callback
 * in answer, so the test answers each request by hand. shown records the view calls in order, and
 * pagesAsked records the page value of each loadMore. page() builds CatalogData from a JS-shaped
 * map whose result array holds one title map per item.
 */
package com.selnelix.guide.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.corecomponents.util.NetworkUtils;
import com.selnelix.data.model.CatalogData;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.collection.CatalogDataMapper;
import com.selnelix.react.collection.PagedDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A category page shows its first page of items from JS, then appends the next pages while full pages come back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridPresenterTest {

    /**
     * CatalogDataMapper needs the app's resources to build CatalogData.
     */
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    private final List<String> shown = new ArrayList<>();
    private final List<Integer> pagesAsked = new ArrayList<>();
    /**
     * Overwritten by every load and loadMore, so the test always answers the most recent request.
     */
    private PagedDataLoader.Callback<CatalogData> answer;

    @Test
    public void fullPagesAreAppendedUntilAShortOneComes() {
        GridPresenter presenter = presenter();

        // Trace: two items are shown as the catalog; requestNextPage(2, 2, 10) asks for page 2,
        // and the two-item answer records "append 4 (2)", a list of 4 with count 2.
        presenter.load();
        answer.onSuccess(page("Alien", "Heat"), false);
        assertTrue(presenter.requestNextPage(2, 2, 10));
        answer.onSuccess(page("Ran", "Jaws"), true);
        // Next, requestNextPage(4, 2, 10) asks for page 4, and the one-item answer records "append
        // 5 (1)".
        assertTrue(presenter.requestNextPage(4, 2, 10));
        answer.onSuccess(page("Up"), true);
        // After that short page, requestNextPage(5, 2, 10) returns false and asks the loader for
        // nothing more.
        assertFalse(presenter.requestNextPage(5, 2, 10));

        assertEquals(List.of(2, 4), pagesAsked);
        assertEquals(List.of("catalog Alien,Heat", "append 4 (2)", "append 5 (1)"), shown);
    }

    @Test
    public void aCategoryWithoutItemsShowsItsEmptyState() {
        // Gives NetworkUtils the Robolectric connectivity manager; with it, an empty page is
        // expected to show the empty state and not the offline state.
        NetworkUtils.setConnectivityManager((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        GridPresenter presenter = presenter();

        presenter.load();
        // An empty first page records only "empty", with no catalog entry and no loading entry.
        answer.onSuccess(page(), false);

        assertEquals(List.of("empty"), shown);
    }

    /** The grid's presenter on a loader that keeps each callback for the test to answer. */
    private GridPresenter presenter() {
        return new GridPresenter(new RecordingView(), new PagedDataLoader<CatalogData>() {
            @Override
            public void loadMore(Callback<CatalogData> callback, int page) {
                // The page value matches the first argument of requestNextPage in the trace above,
                // 2 and then 4.
                pagesAsked.add(page);
                answer = callback;
            }

            @Override
            public void load(Callback<CatalogData> callback) {
                // A first load records no page, so pagesAsked lists only the follow-up pages.
                answer = callback;
            }

            @Override
            public void cancel() {
            }
        }, null, new GridRouter());
    }

    private CatalogData page(String... titles) {
        JavaOnlyArray items = new JavaOnlyArray();
        for (String title : titles) {
            // Only a title is set, which is all the view records from each item.
            items.pushMap(JavaOnlyMap.of("title", title));
        }
        return CatalogDataMapper.toCatalogData(resources, JavaOnlyMap.of("result", items));
    }

    /**
     * Records only calls that change what is shown; navigation, playback, hideLoading and
     * refreshView are left empty.
     */
    private class RecordingView implements GridContract.GridView {
        @Override
        public void showLoading() {
            shown.add("loading");
        }

        @Override
        public void showCatalog(CatalogData catalogData) {
            List<String> titles = new ArrayList<>();
            for (CatalogItem item : catalogData.getItems()) {
                titles.add(item.getTitle());
            }
            shown.add("catalog " + String.join(",", titles));
        }

        @Override
        public void navigateToItem(CatalogItem catalogItem) {
        }

        @Override
        public void appendItems(List<CatalogItem> data, int totalCount) {
            // Records the list's size and then the count, so "append 4 (2)" means four items with
            // a count of 2.
            shown.add("append " + data.size() + " (" + totalCount + ")");
        }

        @Override
        public void playVideo(VideoMetaData videoMetaData) {
        }

        @Override
        public void showError(String msg) {
            shown.add("error");
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void refreshView() {
        }

        @Override
        public void showEmpty() {
            shown.add("empty");
        }

        @Override
        public void showOffline() {
            shown.add("offline");
        }
    }
}
