/*
 * Rebuilds the bookmarks payload with an expiry date derived from the response's caching headers.
 */
package com.sky.sps.api.bookmarking;

import android.support.annotation.NonNull;

import com.sky.sps.api.SpsCustomResponseWriter;

import java.util.Calendar;
import java.util.Date;

import okhttp3.CacheControl;
import okhttp3.Headers;

import retrofit2.Response;

public class SpsGetAllBookmarksResponseWriter implements SpsCustomResponseWriter<SpsGetAllBookmarksResponsePayload> {
    
    @Override
    public SpsGetAllBookmarksResponsePayload customiseResponse(@NonNull Response<SpsGetAllBookmarksResponsePayload> response) {
        return new SpsGetAllBookmarksResponsePayloadBuilder(response.body(), getExpiryDate(response.raw().receivedResponseAtMillis(), response.headers()))
                .build();
    }

    /**
     * Prefers Cache-Control max-age, counted from when the response was received: received at time
     * T with max-age=300 gives T plus 300 seconds. Without max-age it uses the Expires header, and
     * yields null when that header is absent or cannot be parsed.
     */
    private Date getExpiryDate(long receivedResponseAtMillis, Headers headers) {
        Date expiryDate;

        CacheControl cacheControl = CacheControl.parse(headers);
        // -1 is CacheControl's value when no max-age directive is present.
        if (cacheControl.maxAgeSeconds() != -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(receivedResponseAtMillis);
            calendar.add(Calendar.SECOND, cacheControl.maxAgeSeconds());
            expiryDate = calendar.getTime();
        } else {
            expiryDate = headers.getDate("Expires");
        }

        return expiryDate;
    }
}
