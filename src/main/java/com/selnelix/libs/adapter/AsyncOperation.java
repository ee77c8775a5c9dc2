package com.selnelix.libs.adapter;

import java.util.List;

/**
 * A load of a list of items that reports to one callback and can be cancelled.
 */
public interface AsyncOperation<T> {

    interface Callback<T> {
        void onSuccess(List<T> items);

        void onError(Error error);
    }

    interface Error {
        String getMessage();
    }

    void execute(Callback<T> callback);

    void cancel();
}
