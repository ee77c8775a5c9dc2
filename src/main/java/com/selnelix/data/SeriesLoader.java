/*
 * Series-details loader: it passes the catalogue-series type to ContentLoader, so requests ask for
 * series details, and it turns each response into a Series using the two feature flags fixed at
 * construction.
 */
package com.selnelix.data;

import android.content.Context;
import android.os.Handler;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.data.converter.SeriesConverter;
import com.selnelix.data.model.Series;
import com.selnelix.domain.convert.ContentType;

/**
 * Content retrieval through react modules.
 * Should never be instantiated directly, but rather through a factory
 */
public class SeriesLoader extends ContentLoader {

    private boolean hasNextEpisode;
    private boolean hasSubtitles;

    SeriesLoader(Context context, boolean hasNextEpisode, boolean hasSubtitles, String uid,
                 AccountInfo accessChecker, Handler handler) {
        super(context, uid, accessChecker, handler, ContentType.TYPE_CATALOGUE_SERIES.getValue());

        this.hasNextEpisode = hasNextEpisode;
        this.hasSubtitles = hasSubtitles;
    }

    @Override
    Series parseResponse(ReadableMap result) {
        // Both flags go to the converter on every parse, so repeated loads on one instance always
        // use the same values.
        return SeriesConverter.toSeries(result, hasNextEpisode, hasSubtitles);
    }
}
