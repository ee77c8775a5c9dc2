package com.selnelix.player;

import com.facebook.react.bridge.ReactContext;
import com.selnelix.domain.convert.UseCase;
import com.selnelix.react.rnModule.RNUpdateCacheStreamPositionModule;
import com.selnelix.util.ReactContextHelper;
import com.selnelix.util.WatchStatusArgs;

import io.reactivex.Completable;

/**
 * Updates the watch status of what is played: JS keeps it as the stream position cached for the
 * bookmark (RNUpdateCacheStreamPosition). While no React context runs there is no cache to update,
 * and the update completes with nothing sent.
 */
public class UpdateWatchStatusUseCase implements UseCase<Completable, WatchStatusArgs> {

    @Override
    public Completable execute(WatchStatusArgs watchStatusArgs) {
        return Completable.fromAction(() -> {
            ReactContext reactContext = ReactContextHelper.getReactContext();
            RNUpdateCacheStreamPositionModule cache = reactContext == null ? null
                    : reactContext.getNativeModule(RNUpdateCacheStreamPositionModule.class);
            if (cache != null) {
                cache.updatePlaybackCache(watchStatusArgs.getBookmarkToken(), watchStatusArgs.getStreamPosition());
            }
        });
    }
}
