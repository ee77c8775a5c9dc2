/*
 * Fetches the current and next watch-live items for one channel through the React Native request
 * module and passes them to a WatchLiveCallback. launch stores the channel, callback and context
 * in fields, then hands this instance and the application's ReactInstanceManager to
 * ReactContextHelper. When onReactContextInitialized fires, a request goes out with a new
 * ReactCallback. That callback converts the returned map into channels and reports either the
 * first channel's items or an error. The anonymous callback reads the callback and context fields
 * only when results arrive, so a later launch changes what requests still in flight report to.
 */
package com.selnelix.react;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.converter.ChannelConverter;
import com.selnelix.data.model.Channel;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.util.ReactContextHelper;

import java.util.List;

/**
 * Default implementation of watch live launcher.
 */
public class ChannelWatchLiveLauncher implements ReactInstanceManager.ReactInstanceEventListener, WatchLiveLauncher {

    private Context context;
    private String channelId;
    private String channelType;
    private WatchLiveCallback callback;

    @Override
    public void launch(Context context, String channelId, String channelType, final WatchLiveCallback callback, boolean firstRequest) {
        this.channelId = channelId;
        this.channelType = channelType;
        this.callback = callback;
        this.context = context;
        // The application object must implement ReactApplication; otherwise this cast throws
        // ClassCastException.
        ReactInstanceManager instanceManagerForWatchLive = ((ReactApplication) context.getApplicationContext()).getReactNativeHost().getReactInstanceManager();
        ReactContextHelper.whenReactContextReady(this, instanceManagerForWatchLive);
    }

    private void requestChannels(ReactContext reactContext, boolean isRequestFromMainThread) {
        RNRequestDispatcherModule rnRequestDispatcherModule = reactContext.getNativeModule(RNRequestDispatcherModule.class);
        // true selects the main-thread request and false the background-thread variant. Both get a
        // new callback plus the channel id and type stored by the most recent launch.
        if (isRequestFromMainThread) {
            rnRequestDispatcherModule.getWatchLiveChannel(createChannelCallback(),
                                                          channelId,
                                                          channelType);
        } else {
            rnRequestDispatcherModule.getWatchLiveChannelOnBackgroundThread(createChannelCallback(),
                                                                            channelId,
                                                                            channelType);

        }
    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        // Requests started from the initialisation event always use the main-thread variant.
        requestChannels(reactContext, true);
    }

    private ReactCallback<List<Channel>> createChannelCallback() {
        return new ReactCallback<List<Channel>>() {

            @Override
            public void handleResult(final List<Channel> channels) {
                handleChannels(channels);
            }

            @Override
            public List<Channel> readData(final ReadableMap data) {
                return convertChannels(data);
            }

            public void handleChannels(final List<Channel> channels) {
                // Only the first channel is read. An empty list, or a first channel that lacks its
                // now or its next item, produces no callback at all, not even onError.
                if (channels.size() > 0) {
                    if (channels.get(0).getNow() != null
                            && channels.get(0).getNext() != null) {
                        callback.onItemsChanged(channels.get(0).getNow(),
                                                channels.get(0).getNext());
                    }
                }
            }

            @Override
            public void handleEvent(final ReadableMap event) {
                // Every event from the request is reported as an error, without inspecting the
                // map.
                callback.onError();
            }

            public List<Channel> convertChannels(final ReadableMap data) {
                // Converts using the context stored by the most recent launch.
                return ChannelConverter.toChannels(data, context);
            }
        };
    }
}
