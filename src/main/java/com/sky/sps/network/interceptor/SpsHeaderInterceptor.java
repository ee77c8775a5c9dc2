/*
 * Adds identifying headers, a fresh request id and a signature to each outgoing request and, when
 * response validation is on, checks the signature on the response before handing it on. intercept
 * signs the request, proceeds down the chain, then optionally verifies. Signing and verification
 * both build SpsHeaderSignatureParams from the same key, the literal version "1.0", the HTTP
 * method and the URI from OkHttpUtils. Verification also adds the status code and uses the
 * response body instead of the request body. Reading the body consumes it, so the response is
 * rebuilt around the buffered text.
 */
package com.sky.sps.network.interceptor;

import com.sky.sps.account.SpsAccountManager;
import com.sky.sps.network.exception.SpsInvalidSignatureException;
import com.sky.sps.network.header.SpsHeaderSignatureParams;
import com.sky.sps.network.header.SpsHeaderSignatureParamsBuilder;
import com.sky.sps.network.header.SpsHeaderUtils;
import com.sky.sps.network.utils.OkHttpUtils;
import com.sky.sps.utils.CollectionUtils;
import com.sky.sps.utils.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Signs requests with the proper required headers for Sps and, when enabled, verifies the responses
 * to check whether the signature is OK and matches the response body.
 *
 * When an invalid signature is found, a {@link SpsInvalidSignatureException} is thrown.
 */
public class SpsHeaderInterceptor implements Interceptor {

    public static final String SPS_HEADER_INTERCEPTOR_PINOVERRIDE_FLAG = "spslib-pinoverride-flag";
    public static final String SPS_HEADER_INTERCEPTOR_COPPA_FLAG = "spslib-coppa-flag";
    private final String country;
    private final String signatureKey;
    private final String provider;
    private final String territory;
    private final String agent;
    private final String proposition;
    private final String device;
    private final String platform;

    private SpsAccountManager accountManager;
    private OkHttpUtils okHttpUtils;
    private CollectionUtils collectionUtils;
    private SpsHeaderUtils headerUtils;
    /**
     * When false, intercept returns the network response as it is and never reads its body.
     */
    private boolean validateResponses;

    public SpsHeaderInterceptor(SpsAccountManager accountManager,
                                SpsHeaderUtils headerUtils,
                                OkHttpUtils okHttpUtils,
                                CollectionUtils collectionUtils,
                                String country,
                                String signatureKey,
                                String provider,
                                String territory,
                                String agent,
                                String proposition,
                                String device,
                                String platform,
                                boolean validateResponses) {

        this.country = country;
        this.signatureKey = signatureKey;
        this.provider = provider;
        this.territory = territory;
        this.agent = agent;
        this.proposition = proposition;
        this.device = device;
        this.platform = platform;
        this.accountManager = accountManager;
        this.okHttpUtils = okHttpUtils;
        this.collectionUtils = collectionUtils;
        this.headerUtils = headerUtils;
        this.validateResponses = validateResponses;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request signedRequest = signRequest(chain.request());
        Response response = chain.proceed(signedRequest);
        return validateResponses ? verifyResponse(response) : response;
    }

    private Request signRequest(Request originalRequest) {
        Request.Builder builder = originalRequest.newBuilder();
        // Request.Builder.header replaces any existing value with the same name, so these computed
        // values override headers of the same name set by the caller.
        for (Map.Entry<String, String> entry : buildRequestHeaders(originalRequest).entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        // The flags were already read from originalRequest, which the builder does not change, so
        // removing them here cannot undo the pin-override or coppa headers just added.
        removeInternalFlagHeaders(builder);
        return builder.build();
    }

    /*
     * The service interfaces pass internal flags to this interceptor as headers. They are read while
     * building the Sps headers and removed before the request is sent.
     */
    private void removeInternalFlagHeaders(Request.Builder builder) {
        builder.removeHeader(SPS_HEADER_INTERCEPTOR_PINOVERRIDE_FLAG);
        builder.removeHeader(SPS_HEADER_INTERCEPTOR_COPPA_FLAG);
    }

    private Map<String, String> buildRequestHeaders(Request originalRequest) {
        // A TreeMap keeps the header names sorted, so the map given to the signature builder
        // iterates in the same order whatever the insertion order below.
        Map<String, String> headers = new TreeMap<>();

        // With no token from the account manager, the user-token header is left out and the
        // request is signed without it.
        final String ottToken = accountManager.getOttToken();
        if (ottToken != null) {
            headers.put("x-skyott-usertoken", ottToken);
        }

        // An empty country is omitted, while territory, agent, provider, proposition, device and
        // platform below are added on every request.
        if (TextUtils.isNotEmpty(country)) {
            headers.put("x-skyott-country", country);
        }

        headers.put("x-skyott-territory", territory);

        headers.put("x-skyott-agent", agent);

        headers.put("x-skyott-provider", provider);

        if (isFlagSet(originalRequest, SPS_HEADER_INTERCEPTOR_PINOVERRIDE_FLAG)) {
            headers.put("x-skyott-pinoverride", "true");
        }

        if (isFlagSet(originalRequest, SPS_HEADER_INTERCEPTOR_COPPA_FLAG)) {
            headers.put("x-skyott-coppa", "true");
        }

        // A new id is generated on every pass through this interceptor and is part of the signed
        // header map.
        final String requestId = UUID.randomUUID().toString(); // random-based
        headers.put("x-skyint-requestid", requestId);

        headers.put("x-skyott-proposition", proposition);

        headers.put("x-skyott-device", device);

        headers.put("x-skyott-platform", platform);

        // The signature is computed only after every other header is in the map and is added
        // afterwards, so it is not an input to itself.
        final String signature = buildSignature(originalRequest, headers);
        headers.put("x-sky-signature", signature);
        return headers;
    }

    private boolean isFlagSet(Request originalRequest, String headerName) {
        String headerValue = originalRequest.headers().get(headerName);
        // Boolean.parseBoolean accepts only "true", ignoring case; Retrofit sends a false argument
        // as "false", so only a true flag adds its header.
        return headerValue != null && Boolean.parseBoolean(headerValue);
    }

    private String buildSignature(Request originalRequest, Map<String, String> headers) {
        SpsHeaderSignatureParams params = new SpsHeaderSignatureParamsBuilder(
                signatureKey,
                "1.0",
                originalRequest.method(),
                okHttpUtils.getUriForSignature(originalRequest.url()),
                okHttpUtils.requestBodyToString(originalRequest.body())).build();
        return headerUtils.buildSignatureHeader(headers, params);
    }

    private Response verifyResponse(Response originalResponse) throws IOException {
        final ResponseBody body = originalResponse.body();

        String stringBody = null;
        if (body != null) {
            // ResponseBody.string() reads the whole body and closes it, so it can be read once
            // only; the text is kept for both the check and the rebuilt response.
            stringBody = body.string();
        }
        // An invalid signature throws, so the caller never receives the unverified response.
        if (!isSignatureValid(originalResponse, stringBody)) {
            throw new SpsInvalidSignatureException();
        }
        return copyWithBody(originalResponse, stringBody);
    }

    private boolean isSignatureValid(Response originalResponse, final String stringBody) {
        Request originalRequest = originalResponse.request();
        // Unlike signing, these params carry the HTTP status and the response body text; a
        // response without a body is checked with null.
        SpsHeaderSignatureParams params = new SpsHeaderSignatureParamsBuilder(
                signatureKey,
                "1.0",
                originalRequest.method(),
                okHttpUtils.getUriForSignature(originalRequest.url()),
                stringBody)
                .withResponseHttpCode(originalResponse.code())
                .build();
        // OkHttp holds each header name with a list of values; CollectionUtils flattens them to
        // one value per name before validation.
        Map<String, String> convertedMap = collectionUtils.convertMultiMapToMap(originalResponse.headers().toMultimap());
        return headerUtils.validateSignatureHeader(convertedMap, params);
    }

    private Response copyWithBody(Response response, final String body) {
        Response.Builder builder = response.newBuilder();
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            MediaType contentType = responseBody.contentType();
            // The original content type is kept, so whoever parses the body sees the same media
            // type; a response that had no body is rebuilt without one.
            builder.body(ResponseBody.create(contentType, body));
        }
        return builder.build();
    }
}
