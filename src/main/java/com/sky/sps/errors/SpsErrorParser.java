package com.sky.sps.errors;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.sps.network.utils.OkHttpUtils;

import retrofit2.Response;

/**
 * Turns failed responses into SPS errors. The server's error body is a JSON object with
 * "errorCode" and "description".
 */
public class SpsErrorParser {

    private final OkHttpUtils httpUtils;

    public SpsErrorParser(OkHttpUtils httpUtils) {
        this.httpUtils = httpUtils;
    }

    public SpsError parse(Response<?> response) {
        String body = httpUtils.responseBodyToString(response.errorBody());
        String errorCode = null;
        String description = null;
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            errorCode = json.has("errorCode") ? json.get("errorCode").getAsString() : null;
            description = json.has("description") ? json.get("description").getAsString() : null;
        } catch (RuntimeException e) {
            // Not a JSON error body: the HTTP status stands for the error.
        }
        if (errorCode == null) {
            errorCode = String.valueOf(response.code());
        }
        return new SpsServerError(errorCode, description, response.code());
    }

    public SpsError parse(Throwable throwable) {
        return new SpsNetworkError(throwable);
    }

    public SpsError newSpsServerError(String statusCode) {
        return new SpsServerError(statusCode, null, null);
    }
}
