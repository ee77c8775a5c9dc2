/*
 * Starts a parental-control fetch through the shared React data-loading base: load initialises it
 * with the stored context, and loadContent only asks the dispatcher to fetch, handling no result
 * itself.
 */
package com.selnelix.data;

import android.content.Context;

import com.selnelix.downloads.DownloadUpdateHandler;
import com.selnelix.player.base.ReactDataLoader;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;

/**
 * Parental control retrieval through react modules.
 */
public class ParentalControlLoader extends ReactDataLoader implements DownloadUpdateHandler {

    private Context context;

    public ParentalControlLoader(Context context) {
        this.context = context;
    }


    @Override
    public void loadContent(RNRequestDispatcherModule dispatcher) {
        dispatcher.fetchParentalControl();
    }

    @Override
    public void load() {
        initialize(context);
    }
}
