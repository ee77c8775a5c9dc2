/*
 * Collects the signature inputs for SpsHeaderSignatureParams, whose constructor is
 * package-private. The HTTP status is set only for responses; for requests it stays null, so the
 * signed text has an empty line in its place.
 */
package com.sky.sps.network.header;

public class SpsHeaderSignatureParamsBuilder {

    private final String signatureKey;
    private final String version;
    private final String method;
    private final String uri;
    private final String body;
    private Integer responseHttpCode;

    public SpsHeaderSignatureParamsBuilder(String signatureKey, String version, String method, String uri, String body) {
        this.signatureKey = signatureKey;
        this.version = version;
        this.method = method;
        this.uri = uri;
        this.body = body;
    }

    public SpsHeaderSignatureParamsBuilder withResponseHttpCode(int responseHttpCode) {
        this.responseHttpCode = responseHttpCode;
        return this;
    }

    public SpsHeaderSignatureParams build() {
        return new SpsHeaderSignatureParams(signatureKey, version, method, uri, body, responseHttpCode);
    }
}
