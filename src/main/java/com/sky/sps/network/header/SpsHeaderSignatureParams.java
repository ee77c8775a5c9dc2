package com.sky.sps.network.header;

/**
 * What a signature covers besides the headers: the client key, the signature version, the
 * request's method and URI, the body, and for a response its HTTP status.
 */
public class SpsHeaderSignatureParams {

    final String signatureKey;
    final String version;
    final String method;
    final String uri;
    final String body;
    final Integer responseHttpCode;

    SpsHeaderSignatureParams(String signatureKey, String version, String method, String uri, String body,
                             Integer responseHttpCode) {
        this.signatureKey = signatureKey;
        this.version = version;
        this.method = method;
        this.uri = uri;
        this.body = body;
        this.responseHttpCode = responseHttpCode;
    }
}
