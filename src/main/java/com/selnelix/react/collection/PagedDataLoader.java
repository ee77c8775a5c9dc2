/*
 * Extends the catalog loader with a follow-up fetch; GridPresenter passes the last item index as
 * the second argument.
 */
package com.selnelix.react.collection;

public interface PagedDataLoader<T> extends CatalogLoader<T> {
    void loadMore(Callback<T> callback, int page);
}
