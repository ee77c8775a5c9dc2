/*
 * Adapts Retrofit's callback to the orchestrator, passing each answer on with the SPS call that
 * sent it so the orchestrator can tell which request ended. A non-2xx response goes through the
 * error parser as a server error, and a transport failure becomes a network error.
 */
package com.sky.sps.network.callback;

import com.sky.sps.api.SpsCallRetrofit;
import com.sky.sps.api.SpsOrchestratorCallback;
import com.sky.sps.errors.SpsErrorParser;
import com.sky.sps.network.utils.OkHttpUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the answer of one sent request to the orchestrator callback: the body and the OTT token
 * header on success, the parsed error otherwise.
 */
public class SpsCallback<T> implements Callback<T> {

    public static final String OTT_TOKEN_HEADER = "x-skyott-usertoken";

    private final SpsCallRetrofit<T> call;
    private final SpsErrorParser errorParser;
    private final OkHttpUtils httpUtils;
    private final SpsOrchestratorCallback callback;

    public SpsCallback(SpsCallRetrofit<T> call, SpsErrorParser errorParser, OkHttpUtils httpUtils,
                       SpsOrchestratorCallback callback) {
        this.call = call;
        this.errorParser = errorParser;
        this.httpUtils = httpUtils;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> retrofitCall, Response<T> response) {
        if (response.isSuccessful()) {
            // When the token header is absent, null is passed; OkHttp's header lookup ignores
            // case.
            callback.onCallSuccess(call, response.body(), response.headers().get(OTT_TOKEN_HEADER));
        } else {
            callback.onCallFailure(call, errorParser.parse(response));
        }
    }

    @Override
    public void onFailure(Call<T> retrofitCall, Throwable throwable) {
        callback.onCallFailure(call, errorParser.parse(throwable));
    }
}
