/*
 * Gates outgoing calls on the OTT token state held in SpsTokenStateRepository. When the state is
 * OK, a call goes straight to the SpsRequestOrchestrator. When there is no OTT token, the call is
 * queued and a login call is built from the account's web OAuth token and DRM household id plus
 * eight fixed parameters, then started. Login outcomes arrive through the SpsAuthCallback methods,
 * which save the token and resend the queue, or fail the queue. Per-call outcomes arrive through
 * the SpsOrchestratorCallback methods, where a token-expired server error invalidates the token
 * and dispatches the same call again. The constructor registers this handler as the orchestrator's
 * callback, and setSpsLoginCallCreator must be called before dispatchCall.
 */
package com.sky.sps.api;

import com.sky.sps.account.SpsAccountManager;
import com.sky.sps.api.auth.SpsLoginRequestPayloadBuilder;
import com.sky.sps.api.auth.SpsLogoutResponsePayload;
import com.sky.sps.errors.SpsError;
import com.sky.sps.errors.SpsErrorParser;
import com.sky.sps.errors.SpsServerError;
import com.sky.sps.network.callback.SpsLoginCallback;
import com.sky.sps.utils.TextUtils;

/**
 * The {@link SpsRequestHandler} is the starting point for a sps request.
 * It checks for a valid token. If a valid OTT token exists, this class will forward
 * the call to the {@link SpsRequestOrchestrator}, which will fire the request on the network.
 * <p>
 * Otherwise the call is queued (in {@link SpsRequestOrchestrator}) and a new OTT is needed. This class takes
 * care of it and also informs the {@link SpsRequestOrchestrator} to continue with pending (queued) requests
 * once a new OTT is provided.
 * <p>
 * The error handling for the queued requests, when no valid OTT could be obtained, is handled here as
 * well.
 */
public class SpsRequestHandler implements
        SpsAuthCallback,
        SpsOrchestratorCallback {
    /**
     * The single source of token state: every dispatch reads it, and login results, successful
     * calls and logout write it.
     */
    private final SpsTokenStateRepository tokenStateRepository;
    private final SpsAccountManager accountManager;
    private final SpsRequestOrchestrator requestOrchestrator;
    /**
     * These eight values are fixed at construction and copied, in this order, into every login
     * request payload.
     */
    private final String loginParam1;
    private final String loginParam2;
    private final String loginParam3;
    private final String loginParam4;
    private final String loginParam5;
    private final String loginParam6;
    private final String loginParam7;
    private final String loginParam8;
    private final SpsErrorParser errorParser;
    /**
     * Not final and null until the setter runs; dispatchCall throws while it is unset.
     */
    private SpsLoginCallCreator loginCallCreator;

    public SpsRequestHandler(
            SpsTokenStateRepository tokenStateRepository,
            SpsAccountManager accountManager,
            SpsRequestOrchestrator requestOrchestrator,
            String loginParam1, String loginParam2, String loginParam3, String loginParam4,
            String loginParam5, String loginParam6, String loginParam7, String loginParam8,
            SpsErrorParser errorParser) {
        this.tokenStateRepository = tokenStateRepository;
        this.accountManager = accountManager;
        this.requestOrchestrator = requestOrchestrator;
        this.loginParam1 = loginParam1;
        this.loginParam2 = loginParam2;
        this.loginParam3 = loginParam3;
        this.loginParam4 = loginParam4;
        this.loginParam5 = loginParam5;
        this.loginParam6 = loginParam6;
        this.loginParam7 = loginParam7;
        this.loginParam8 = loginParam8;
        this.errorParser = errorParser;
        requestOrchestrator.setCallback(this);
    }

    public void setSpsLoginCallCreator(SpsLoginCallCreator loginCallCreator) {
        this.loginCallCreator = loginCallCreator;
    }

    <T> T executeSync(SpsCall call) {
        // Only the OK state runs the call. Any other state throws, naming the state, or "Unknown"
        // when the repository returns null, and the call is never queued and no login is started.
        SpsTokenAvailabilityState tokenAvailabilityState = tokenStateRepository.getTokenAvailabilityState();
        if (SpsTokenAvailabilityState.OK.equals(tokenAvailabilityState)) {
            return (T) requestOrchestrator.executeSync(call);
        }
        String tokenAvailabilityStateString = tokenAvailabilityState != null ? tokenAvailabilityState.toString() :
                "Unknown";
        throw new IllegalStateException(
                "Ott token not available, can't perform the request. State=" + tokenAvailabilityStateString);
    }

    /**
     * Synchronized together with the login callbacks, so a state read and the queue or login step
     * that follows are atomic. Two threads seeing NO_OTT_TOKEN cannot both start a login, because
     * the first sets the state to pending.
     */
    synchronized void dispatchCall(SpsCall call) {
        ensureLoginCallCreatorSet();
        SpsTokenAvailabilityState tokenAvailabilityState = tokenStateRepository.getTokenAvailabilityState();
        switch (tokenAvailabilityState) {
            case NO_OTT_TOKEN: {
                // Queue the call before firing the login; queued calls are released once the login finishes.
                requestOrchestrator.queueCall(call);
                // Mark the token request as pending and start login to get the valid OTT
                tokenStateRepository.setOttTokenRequestPending();
                // The login goes out through startCall, which sends it directly instead of queuing
                // it behind the pending state it just set.
                SpsCall loginCall = createLoginCall();
                requestOrchestrator.startCall(loginCall);
                break;
            }
            case OTT_TOKEN_REQUEST_PENDING: {
                requestOrchestrator.queueCall(call);
                break;
            }
            case OK: {
                requestOrchestrator.sendCall(call);
                break;
            }
            case NO_TOKENS: {
                // No login is attempted; the orchestrator answers the call at once with an
                // OVP_00200 server error.
                requestOrchestrator.rejectCall(call);
                break;
            }
        }
    }

    private void ensureLoginCallCreatorSet() {
        if (loginCallCreator == null) {
            throw new IllegalStateException("SpsLoginCall must be set.");
        }
    }

    @Override
    public <T> void onCallSuccess(SpsCall<T, ?> call, T result, String ottToken) {
        // Only a non-empty token overwrites the stored one, so a response without a token keeps
        // the current OTT.
        saveToken(ottToken);
        call.getCallback().onSuccess(result);
    }

    @Override
    public void onCallFailure(SpsCall call, SpsError error) {
        // Error codes OVP_00006 and OVP_00007 count as token expiry. The call is dispatched again
        // with the token invalidated, so it passes through the state switch once more instead of
        // reaching the caller's callback.
        if (isTokenExpiredError(error)) {
            tokenStateRepository.invalidateOttToken();
            dispatchCall(call);
        } else {
            call.getCallback().onError(error);
        }
    }

    @Override
    public synchronized void onLoginSuccess(String ottToken) {
        // Saving first makes the state OK before the queue is drained, and calls dispatched
        // afterwards are sent directly.
        tokenStateRepository.saveOttToken(ottToken);
        requestOrchestrator.resendPendingCalls();
    }

    @Override
    public synchronized void onLoginFailure(SpsError error) {
        // Only the OTT token is invalidated, so a later dispatch can try to log in again; every
        // queued call gets this login error.
        tokenStateRepository.invalidateOttToken();
        requestOrchestrator.failPendingCalls(error);
    }

    @Override
    public synchronized void onLoginFailureWebTokenInvalid(SpsError error) {
        // Clears the tokens entirely rather than only invalidating the OTT token.
        tokenStateRepository.clearTokens();
        requestOrchestrator.failPendingCalls(error);
    }

    @Override
    public void onLogout() {
        tokenStateRepository.clearTokens();
    }

    void dispatchLogout(SpsCall<SpsLogoutResponsePayload, ?> call) {
        // The logout is sent only when a valid OTT token is present, and it skips the login
        // creator check.
        if (tokenStateRepository.getTokenAvailabilityState() == SpsTokenAvailabilityState.OK) {
            requestOrchestrator.dispatchCall(call);
        }
    }

    private boolean isTokenExpiredError(SpsError error) {
        return error instanceof SpsServerError
                && (((SpsServerError) error).getStatusCode().equals("OVP_00006")
                || ((SpsServerError) error).getStatusCode().equals("OVP_00007"));
    }

    private void saveToken(String ottToken) {
        if (TextUtils.isNotEmpty(ottToken)) {
            tokenStateRepository.saveOttToken(ottToken);
        }
    }

    /**
     * The OAuth token and DRM household id are read at call time, so each login uses the account's
     * current values.
     */
    private SpsCall createLoginCall() {
        SpsLoginRequestPayloadBuilder builder = new SpsLoginRequestPayloadBuilder(
                accountManager.getWebOAuthToken(),
                loginParam1,
                loginParam2,
                loginParam3,
                loginParam4,
                loginParam5,
                loginParam6,
                loginParam7,
                loginParam8);
        builder.setDrmHouseholdId(accountManager.getDrmHouseholdId());
        SpsLoginCallback callback = new SpsLoginCallback(this, errorParser);
        return loginCallCreator.createSpsLoginCall(builder.build(), callback);
    }
}
