/*
 * Loads recommendations for a section through the React dispatcher and caches them for reuse. A
 * private ReactCallback receives the converted results, stores them and forwards them to the
 * current listener. Errors become AsyncOperation errors with a resource-based message. Once a
 * non-empty list is cached, later loads answer from the cache without sending a new request.
 */
package com.selnelix.player.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.converter.RecommendationConverter;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.services.ReactModules;

import de.sky.online.R;

import java.util.List;

public class RecommendationLoader extends ReactDataLoader implements AsyncOperation<Recommendation> {
    private final String sectionId;
    /**
     * Last successful result, stored even when no listener is attached, so a later execute can
     * still serve it.
     */
    private List<Recommendation> recommendations;
    private AsyncOperation.Callback<Recommendation> listener;
    private Context context;

    /**
     * A separate callback object, so pending requests are tracked and cancelled by this object
     * rather than by the loader itself.
     */
    private final ReactCallback<List<Recommendation>> recommendationsCallback = new ReactCallback<List<Recommendation>>() {

        @Override
        public void handleResult(@NonNull List<Recommendation> result) {
            RecommendationLoader.this.recommendations = result;

            if (RecommendationLoader.this.listener != null) {
                RecommendationLoader.this.listener.onSuccess(result);
            }
        }

        @Override
        public void handleEvent(@Nullable ReadableMap result) {
            emitError(result);
        }

        @Override
        public List<Recommendation> readData(@NonNull ReadableMap reactResult) {
            return RecommendationConverter.toRecommendations(reactResult);
        }
    };

    public RecommendationLoader(String sectionId, Context context) {
        this.sectionId = sectionId;
        this.context = context;
    }


    @Override
    public void execute(Callback<Recommendation> callback) {
        this.listener = callback;
        this.initialize(context);
    }



    @Override
    public void loadContent(RNRequestDispatcherModule dispatcher) {
        // An empty cached list counts as no data and triggers a fresh request instead of being
        // replayed.
        if (recommendations != null && !recommendations.isEmpty()) {
            if (listener != null) {
                listener.onSuccess(recommendations);
            }
        } else {
            // Asks for programme content for the section id, passing the flag true.
            dispatcher.getContentForPdpOnBackgroundThread(recommendationsCallback, sectionId,
                    true, ContentType.TYPE_ASSET_PROGRAMME.getValue());
        }
    }


    @Override
    public void cancel() {
        // With the listener cleared, a result that still arrives is cached but not delivered.
        this.listener = null;
        this.cancelPendingRequest(recommendationsCallback);
    }


    private void emitError(@Nullable ReadableMap result) {
        if (listener != null) {
            listener.onError(new AsyncOperation.Error() {

                @Override
                public String getMessage() {
                    // The message key comes from the error_detail resource; without a result map,
                    // the localised no-data label is used.
                    return result != null ? result.getString(context.getResources().getString(R.string.error_detail)) :
                            ReactModules.getLocaliser().getLabel(context.getResources(), R.array.label_key_no_data);
                }
            });
        }
    }
}
