/*
 * After a response with status 408, 429 or any 5xx, every request fails for silenceDurationMs
 * without reaching the network. During that time SpsServerException carries code 0; the response
 * that starts the silence throws with its real status.
 */
package com.sky.sps.network.interceptor;

import com.sky.blt.TimeSource;
import com.sky.sps.network.exception.SpsServerException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class SpsNetworkSilenceInterceptor implements Interceptor {

    private volatile long silencedUntil;
    private final int silenceDurationMs;
    private final TimeSource timeSource;

    public SpsNetworkSilenceInterceptor(int silenceDurationMs, TimeSource timeSource) {
        this.silenceDurationMs = silenceDurationMs;
        this.timeSource = timeSource;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (isSilenced()) {
            throw new SpsServerException(0);
        }

        Response response = chain.proceed(chain.request());
        if (isRetryableStatus(response.code())) {
            silence();
            // The response is replaced by the exception and reaches no caller, so it is closed
            // here to release its resources.
            response.close();
            throw new SpsServerException(response.code());
        }
        return response;
    }

    void silence() {
        // For example, a 30000 ms duration at time 1000 sets 31000; isSilenced stays true until
        // the clock reaches 31000, because the comparison is strict.
        silencedUntil = timeSource.getTimeMillis() + silenceDurationMs;
    }

    boolean isSilenced() {
        return silencedUntil > timeSource.getTimeMillis();
    }

    private boolean isRetryableStatus(int responseStatus) {
        return responseStatus == 408 || responseStatus == 429 || responseStatus >= 500;
    }
}
