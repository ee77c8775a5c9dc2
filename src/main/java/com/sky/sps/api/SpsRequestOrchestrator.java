package com.sky.sps.api;

import com.sky.sps.errors.SpsError;
import com.sky.sps.errors.SpsErrorParser;
import com.sky.sps.network.callback.SpsCallback;
import com.sky.sps.network.utils.OkHttpUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The {@link SpsRequestOrchestrator} queues, sends and releases the calls handed over by the
 * {@link SpsRequestHandler}, depending on the state of the OTT token. Three different cases are handled:
 * <p>
 * 1. No token so far. The request is queued until the login has finished. After a successful
 * login, the queued requests are all fired; after a failed one, they all get the error.
 * <p>
 * 2. The token already exists. The request will be forwarded as is and a response callback will be passed back to the
 * {@link SpsRequestHandler}, for a possible error handling.
 * <p>
 * 3. Token-creation is pending. The current requests will be queued until the token creation
 * has been finished.
 */
public class SpsRequestOrchestrator {
    private SpsOrchestratorCallback callback;
    private final List<SpsCallRetrofit> pendingCalls;
    private SpsErrorParser errorParser;
    private OkHttpUtils httpUtils;

    public SpsRequestOrchestrator(SpsErrorParser errorParser, OkHttpUtils httpUtils) {
        this.errorParser = errorParser;
        this.httpUtils = httpUtils;
        // Synchronized so that queueing and draining may happen on different threads.
        pendingCalls = Collections.synchronizedList(new LinkedList<SpsCallRetrofit>());
    }

    /**
     * startCall and dispatchCall send without queueing and fail if no callback is set; sendCall
     * skips that check.
     */
    void startCall(SpsCall call) {
        checkCallbackSet();
        sendRetrofit((SpsCallRetrofit<?>) call);
    }

    void dispatchCall(SpsCall call) {
        checkCallbackSet();
        sendRetrofit((SpsCallRetrofit<?>) call);
    }

    private void checkCallbackSet() {
        if (callback == null) {
            throw new IllegalStateException("Callback must be set.");
        }
    }

    void queueCall(SpsCall call) {
        pendingCalls.add((SpsCallRetrofit) call);
    }

    <T> void sendCall(SpsCall<T, ?> call) {
        sendRetrofit((SpsCallRetrofit<T>) call);
    }

    <T> T executeSync(SpsCall<T, ?> call) {
        return executeRetrofitSync((SpsCallRetrofit<T>) call);
    }

    void resendPendingCalls() {
        // The queue is copied and cleared under the lock, then sent outside it. Calls queued
        // during the loop go to the fresh queue, and no network work holds the lock.
        List<SpsCallRetrofit> pendingCallsCopy;
        synchronized (pendingCalls) {
            pendingCallsCopy = new LinkedList<>(pendingCalls);
            pendingCalls.clear();
        }
        for (SpsCallRetrofit call : pendingCallsCopy) {
            sendCall(call);
        }
    }

    /**
     * Drains the queue like resendPendingCalls. Calls with no callback are simply removed.
     */
    void failPendingCalls(SpsError spsError) {
        List<SpsCallRetrofit> pendingCallsCopy;
        synchronized (pendingCalls) {
            pendingCallsCopy = new LinkedList<>(pendingCalls);
            pendingCalls.clear();
        }
        for (SpsCallRetrofit call : pendingCallsCopy) {
            if (call.getCallback() != null) {
                call.getCallback().onError(spsError);
            }
        }
    }

    /**
     * Answers with a fixed OVP_00200 server error and sends nothing. Calls with no callback are
     * ignored.
     */
    void rejectCall(SpsCall call) {
        if (call.getCallback() != null) {
            SpsError error = errorParser.newSpsServerError("OVP_00200");
            call.getCallback().onError(error);
        }
    }

    public void setCallback(SpsOrchestratorCallback callback) {
        this.callback = callback;
    }

    public SpsOrchestratorCallback getCallback() {
        return callback;
    }

    /**
     * Results reach the orchestrator callback, normally SpsRequestHandler, through SpsCallback.
     */
    private <T> void sendRetrofit(SpsCallRetrofit<T> call) {
        Call<T> retrofitCall = call.getCall();
        retrofitCall.clone().enqueue(
                new SpsCallback(call, errorParser, httpUtils, callback));
    }

    /**
     * Failures are thrown as IllegalStateException built from httpUtils.responseBodyToString; no
     * callback is involved.
     */
    private <T> T executeRetrofitSync(SpsCallRetrofit<T> call) {
        Call<T> retrofitCall = call.getCall();
        Response<T> response;
        try {
            response = retrofitCall.execute();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (!response.isSuccessful()) {
            throw new IllegalStateException(httpUtils.responseBodyToString(response.errorBody()));
        }
        return response.body();
    }

}
