/*
 * Defines an asynchronous load whose callback reports either success, with a flag marking
 * next-page data, or an error, plus a way to cancel.
 */
package com.selnelix.react.collection;

public interface CatalogLoader<T> {
    interface Callback<T> {
        void onSuccess(T data, boolean nextPageData);

        void onError(ErrorInfo errorInfo);
    }

    interface ErrorInfo {
        String getLocalisedErrorMessage();
    }

    void load(Callback<T> callback);

    void cancel();
}
