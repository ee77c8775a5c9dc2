/*
 * Loads the TV guide channels for one channel group through the request dispatcher. It hands the
 * inherited listener to the module and maps the response with CategoriesDataMapper.
 */
package com.selnelix.react.collection;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.model.CategoriesData;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;

class TvGuideChannelsLoader extends RequestDispatcherLoader {

    private String channelGroup;

    TvGuideChannelsLoader(String channelGroup) {
        this.channelGroup = channelGroup;
    }

    @Override
    CategoriesData parseResponse(ReadableMap response) {
        return CategoriesDataMapper.toCategoriesData(response);
    }

    @Override
    void fetch(RNRequestDispatcherModule rnRequestDispatcherModule) {
        rnRequestDispatcherModule.getTvGuideChannels(listener, channelGroup);
    }
}
