/*
 * Parses the raw text of an HTTP request read from a client socket into a request object holding
 * the target URL, a header map and the connect, read and response timeouts. The static parse reads
 * the request line and headers through readRequestUrl, adds a default User-Agent when the client
 * sent none, and builds the object through the private constructor chain. Headers can be added
 * later through putHeader or setUserAgent.
 */
package com.g.c.http;

import android.text.TextUtils;

import com.g.util.UserAgent;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class HttpRequest {
   private String url;
   private Map<String, String> headers = new HashMap<>();
   private int connectTimeout = 5000;
   private int readTimeout = 5000;
   private int responseTimeout = 15000;
   private int retryCount = 3;

   private HttpRequest() {}  // hide default constructor

   public HttpRequest(String url) { this.url = url; }

   public HttpRequest(String url, String userAgent, int connectTimeout, int readTimeout, int responseTimeout) {
      // Chains with a retry count of 3, then overwrites the field-initializer timeouts.
      this(url, userAgent, 3);
      this.connectTimeout = connectTimeout;
      this.readTimeout = readTimeout;
      this.responseTimeout = responseTimeout;
   }

   public HttpRequest(String url, String userAgent, int retryCount) {
      this(url);
      this.retryCount = retryCount;
      if (!TextUtils.isEmpty(userAgent)) {
         setUserAgent(userAgent);
      }
   }

   public static HttpRequest parse(BufferedReader brClientInput, int connectTimeout, int readTimeout, int responseTimeout) {
      Map<String, String> headers = new HashMap<>();
      String requestUrl = readRequestUrl(brClientInput, headers);

      if (TextUtils.isEmpty(requestUrl)) {
         return null;
      }

      // The lookup is case-sensitive, so a client header spelled user-agent leaves this key absent
      // and the default is added beside it.
      if (!headers.containsKey("User-Agent")) {
         headers.put("User-Agent", UserAgent.userAgent);
      }

      return new HttpRequest(requestUrl, headers, connectTimeout, readTimeout, responseTimeout);
   }

   /**
    * Constructs a <code>HttpRequest</code> with the url, headers and timeouts.
    */
   private HttpRequest(String url, Map<String, String> headers, int connectTimeout, int readTimeout, int responseTimeout) {
      // The empty user agent skips setUserAgent in the chain, and the map built there is then
      // replaced by the parsed one.
      this(url, "", connectTimeout, readTimeout, responseTimeout);
      this.headers = headers;
   }

   static String readRequestUrl(BufferedReader brClientInput, Map<String, String> headers) {
      String requestString = "";
      String tmp;
      try {
         int headerIdx = 0;
         while ((tmp = brClientInput.readLine()) != null) {
            StringTokenizer st = new StringTokenizer(tmp);

            // A blank or whitespace-only line ends the header block, so any body is left unread.
            if (!st.hasMoreTokens())
               break;

            if (headerIdx == 0) { // if this is the request line
               String[] terms = tmp.split(" ");
               // For "GET /a.ts HTTP/1.1" this takes "/a.ts"; a one-term line throws, and the
               // catch turns that into an empty result.
               requestString = terms[1];
            } else if (headers != null) { // if this is header
               String[] header = tmp.split(":");
               if (header.length == 2) {
                  headers.put(header[0], header[1]);
               }
            }
            headerIdx++;
         }
      } catch (Exception ex) {
         // reading failed or the request line was malformed
         return "";
      }

      if (requestString.startsWith("/")) {
         requestString = requestString.substring(1);
      }

      return requestString;
   }

   void putHeader(String headerKey, String headerValue) {
      headers.put(headerKey, headerValue);
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public void setUserAgent(String userAgent) {
      putHeader("User-Agent", userAgent);
   }

   public String getUrl() {
      return url;
   }

   Map<String, String> getHeaders() {
      return headers;
   }

   public int getConnectTimeout() {
      return connectTimeout;
   }

   public int getReadTimeout() {
      return readTimeout;
   }

   public int getResponseTimeout() {
      return responseTimeout;
   }
}
