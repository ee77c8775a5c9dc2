/*
 * Loads the channels for one section through the React request dispatcher and hands them to an
 * AsyncOperation callback. execute stores the callback and starts the inherited initialization.
 * Once the React context is ready, the base class calls loadContent, which passes this object as
 * the ReactCallback: readData converts the raw map, and then handleResult or handleEvent reports
 * back.
 */
package com.selnelix.player.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.converter.ChannelConverter;
import com.selnelix.data.model.Channel;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.services.ReactModules;

import de.sky.online.R;

import java.util.List;

public class ChannelLoader extends ReactDataLoader implements ReactCallback<List<Channel>>, AsyncOperation<Channel> {

    private final String sectionId;
    /**
     * Null until execute runs and again after cancel; both the result and the error path check it,
     * so a reply arriving after cancel is dropped.
     */
    private AsyncOperation.Callback<Channel> pendingCallback;
    private final Context context;

    public ChannelLoader(Context context, String sectionId) {
        this.context = context;
        this.sectionId = sectionId;
    }


    @Override
    public void execute(Callback<Channel> callback) {
        this.pendingCallback = callback;
        // The request is not sent within this call; it goes out only after the React context
        // reports ready.
        initialize(context);
    }

    @Override
    public void loadContent(RNRequestDispatcherModule dispatcher) {
        dispatcher.getWatchLiveForSectionOnBackgroundThread(this, sectionId);
    }


    @Override
    public void cancel() {
        this.pendingCallback = null;
        this.cancelPendingRequest(this);
    }

    @Override
    public void handleEvent(@Nullable ReadableMap result) {
        if (pendingCallback != null) {
            pendingCallback.onError(new AsyncOperation.Error() {
                @Override
                public String getMessage() {
                    // With a result map, the message is read from it under the key named by the
                    // error_detail string resource; with no map, a localised no-data label is used
                    // instead.
                    return result != null ? result.getString(context.getResources().getString(R.string.error_detail)) :
                            ReactModules.getLocaliser().getLabel(context.getResources(), R.array.label_key_no_data);
                }
            });
        }
    }

    @Override
    public void handleResult(@NonNull List<Channel> result) {
        if (pendingCallback != null) {
            pendingCallback.onSuccess(result);
        }
    }

    @Override
    public List<Channel> readData(@NonNull ReadableMap result) {
        return ChannelConverter.toChannels(result, context);
    }
}
