/*
 * Loads the categories of one collection through the request dispatcher and parses the reply with
 * CategoriesMapper.
 */
package com.selnelix.react.collection;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.model.CategoriesData;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;

class CollectionCategoriesRequest extends RequestDispatcherLoader {

    private String collectionId;

    CollectionCategoriesRequest(String collectionId) {
        this.collectionId = collectionId;
    }

    @Override
    CategoriesData parseResponse(ReadableMap map) {
        return CategoriesMapper.toCategoriesData(map);
    }

    @Override
    void fetch(RNRequestDispatcherModule dispatcher) {
        // A null or empty collection id sends no request. Instead it reports an error straight to
        // the callback stored by load, and the message supplier returns null.
        if (collectionId != null && !collectionId.isEmpty()) {
            dispatcher.getCatalogCategories(listener, collectionId);
        } else {
            callback.onError(CollectionCategoriesRequest::errorMessage);
        }
    }

    private static String errorMessage() {
        return null;
    }
}
