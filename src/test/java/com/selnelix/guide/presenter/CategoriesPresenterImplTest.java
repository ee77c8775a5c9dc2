/*
 * Builds a CategoriesPresenterImpl on a recording view and on a loader that only keeps each
 * callback, so the test decides when each request is answered and with what. shown records the
 * view's calls in order, and requests records each load the presenter starts. answer and category
 * build JS-shaped maps that CategoriesMapper turns into CategoriesData.
 */
package com.selnelix.guide.presenter;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.data.model.CategoriesData;
import com.selnelix.data.model.CategoriesItem;
import com.selnelix.react.collection.CatalogLoader;
import com.selnelix.react.collection.CategoriesMapper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A paging grid's categories, as JS returns them, reach its view once; an empty answer shows the error. */
public class CategoriesPresenterImplTest {

    /**
     * One entry per recorded view call: "loading", the comma-joined titles, or "error".
     */
    private final List<String> shown = new ArrayList<>();
    private final List<CatalogLoader.Callback<CategoriesData>> requests = new ArrayList<>();

    @Test
    public void categoriesFromJsReachTheViewAndAreLoadedOnce() {
        CategoriesPresenterImpl presenter = new CategoriesPresenterImpl(new CategoriesContract.CategoriesView() {
            @Override
            public void showLoading() {
                // The first load and the refresh each add "loading"; the second load adds nothing.
                shown.add("loading");
            }

            @Override
            public void showCategories(CategoriesData categoriesData) {
                List<String> titles = new ArrayList<>();
                for (CategoriesItem category : categoriesData.getCategories()) {
                    titles.add(category.getTitle());
                }
                // One entry per showCategories call, so a repeated delivery would show up as a
                // second title line.
                shown.add(String.join(",", titles));
            }

            // hideLoading is not recorded, so shown holds only what appears on screen.
            @Override
            public void hideLoading() {
            }

            @Override
            public void showError() {
                shown.add("error");
            }
        }, new CatalogLoader<CategoriesData>() {
            @Override
            public void load(Callback<CategoriesData> callback) {
                // Keeps the callback without answering it; each index in requests is one load the
                // presenter started.
                requests.add(callback);
            }

            @Override
            public void cancel() {
            }
        });

        presenter.load();
        requests.get(0).onSuccess(answer(category("Drama"), category("Comedy")), false);
        // Once data has arrived, this load starts no request; only the refresh does, so requests
        // ends with two entries.
        presenter.load();
        presenter.refresh();
        // An answer with no categories is expected to show the error instead of an empty list.
        requests.get(1).onSuccess(answer(), false);

        assertEquals(2, requests.size());
        assertEquals(List.of("loading", "Drama,Comedy", "loading", "error"), shown);
    }

    private static CategoriesData answer(Object... categories) {
        // CategoriesMapper reads the array from result.categories, as a JS answer carries it.
        return CategoriesMapper.toCategoriesData(JavaOnlyMap.of("result", JavaOnlyMap.of("categories", JavaOnlyArray.of(categories))));
    }

    private static JavaOnlyMap category(String title) {
        // Each category uses its title as its identifier and in its endpoint, with a landscape
        // render hint.
        return JavaOnlyMap.of("endpoint", "/collections/" + title, "title", title, "identifier", title,
                "type", "CATALOGUE/COLLECTION", "renderHint", "landscape");
    }
}
