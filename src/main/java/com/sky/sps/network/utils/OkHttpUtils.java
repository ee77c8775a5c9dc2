/*
 * Converts OkHttp request parts into strings and headers: a path-plus-query string for signing,
 * body text for requests and responses, and a header map's Cache-Control max-age. The methods are
 * independent except getMaxAgeValue, which builds Headers with headerMapToHeaders before parsing
 * them.
 */
package com.sky.sps.network.utils;

import com.sky.sps.utils.SpsLogger;
import com.sky.sps.utils.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

public class OkHttpUtils {
    public String getUriForSignature(HttpUrl httpUrl) {
        String url = httpUrl.uri().getPath();
        String query = httpUrl.uri().getQuery();
        if (TextUtils.isNotEmpty(query)) {
            url += "?" + query;
        }
        return url;
    }

    public String requestBodyToString(RequestBody requestBody) {
        // Stays empty when the body is null or writing it fails.
        String requestBodyString = "";
        try {
            final Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                requestBodyString = buffer.readUtf8();
            }
        } catch (IOException e) {
            // do nothing
        }
        return requestBodyString;
    }

    public String responseBodyToString(ResponseBody responseBody) {
        try {
            if (responseBody != null) {
                // Consumes the body, so it can be read only once; null comes back for a null body
                // or a read error.
                return responseBody.string();
            }
        } catch (IOException e) {
            SpsLogger.LOGGER.log(e.getMessage());
        }
        return null;
    }

    public Headers headerMapToHeaders(Map<String, String> headerMap) {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    public int getMaxAgeValue(Map<String, String> headerMap) {
        final Headers headers = headerMapToHeaders(headerMap);
        final CacheControl cacheControl = CacheControl.parse(headers);
        // Gives -1 when no max-age directive is present; a map holding Cache-Control: max-age=60
        // yields 60.
        return cacheControl.maxAgeSeconds();
    }
}
