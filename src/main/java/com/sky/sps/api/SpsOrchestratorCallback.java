package com.sky.sps.api;

import com.sky.sps.errors.SpsError;

/**
 * Told how each request sent by the orchestrator ended; a success carries the OTT token the
 * server answered with, if any.
 */
public interface SpsOrchestratorCallback {

    <T> void onCallSuccess(SpsCall<T, ?> call, T result, String ottToken);

    void onCallFailure(SpsCall call, SpsError error);
}
