package com.sky.sps.api;

import com.sky.sps.client.SpsCallback;

import retrofit2.Call;

/**
 * Defines a single retrofit2 REST call ({@link Call}) together with its callback.
 */
public class SpsCallRetrofit<RETURN> implements SpsCall<RETURN, Call<RETURN>> {

    private Call call;

    private SpsCallback<RETURN> callback;

    /**
     * Takes a raw Call, returned unchecked as Call<RETURN>. The callback may be null, as
     * getAllBookmarksSync passes it.
     */
    public SpsCallRetrofit(Call call, SpsCallback<RETURN> callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public Call<RETURN> getCall() {
        return call;
    }

    @Override
    public SpsCallback<RETURN> getCallback() {
        return callback;
    }

}
