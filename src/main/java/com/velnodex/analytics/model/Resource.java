package com.velnodex.analytics.model;

import com.g.observer.Listener;

/**
 * A resource model object that encapsulates a remote asset
 */
public abstract class Resource {

    /**
     * Enumeration used for available resource types
     */
    public enum ResourceType {
        /**
         * toString in the creatives and Icon casts a resource by its key, so each key must pair
         * with its matching subclass.
         */
        STATIC, HTML, IFRAME
    }

    /**
     * Subclasses check this flag in fetch(). Only lazy resources issue a network request.
     */
    final boolean lazy;

    Resource(final boolean lazy) {
        this.lazy = lazy;
    }

    /**
     * Fetch remote asset
     *
     * @param listener notifier interface
     */
    public abstract void fetch(final Listener<Resource> listener);

    /**
     * Retrieves the URL of this resource
     *
     * @return the url
     */
    public abstract String getUrl();

    /**
     * Retrieves the fetched content
     *
     * @return raw content of the remote asset, null if no asset is loaded
     */
    public abstract byte[] getContent();
}
