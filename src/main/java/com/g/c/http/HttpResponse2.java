package com.g.c.http;

import android.text.TextUtils;

import com.g.util.Logger;
import com.g.util.TimeUtils;
import com.g.util.UserAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * HttpResponse object provides all the details of a HTTP response. You can access the {@link #getBody()},
 * {@link #getHeaders()}, {@link #getContentLength()}, {@link #getContentType()} of the response. You can also
 * check whether the request was successful {@link #isSuccess()}/{@link #isFailed()}, {@link #getErrorCode()}.
 * You can write the full response consisting of the Status, Headers & Body to an {@link OutputStream}.
 * <br> <br>
 * This {@link HttpResponse2} object must be closed after it has been used, using the {@link #close()} method.
 *
 */
public class HttpResponse2 {

   /**
    * These headers are left out when the response is written to the client, because the body is
    * written as plain bytes.
    */
   private static final List hopByHopHeaders = Collections.singletonList("Transfer-Encoding");

   private byte[] body;  // content of the response
   private Map<String, List<String>> headers;
   private String url;
   private UserAgent.ErrorCode errorCode = UserAgent.ErrorCode.NONE;
   private int statusCode = 0;
   private String statusMessage;
   private InputStream bodyStream;

   public HttpResponse2(int statusCode, String statusMessage) {
      this.statusCode = statusCode;
      this.statusMessage = statusMessage;
      this.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
   }

   /**
    * Constructs a <code>HttpResponse</code> from the headers, body stream, status code and status message.
    * A gzip encoded body stream is wrapped for decompression.
    */
   HttpResponse2(Map<String, List<String>> headers, InputStream bodyStream, int statusCode, String statusMessage) {
      this(headers, statusCode, statusMessage);
      List<String> headerValues = getHeader("Content-Encoding");
      // Only the first Content-Encoding value is checked, ignoring case.
      if (headerValues != null && headerValues.get(0).toLowerCase().contains("gzip")) {
         try {
            this.bodyStream = new GZIPInputStream(bodyStream);
         } catch (IOException e) {
            // GZIPInputStream reads the gzip header when it is built. If that read fails, the raw
            // stream is used instead.
            this.bodyStream = bodyStream;
         }
      } else {
         this.bodyStream = bodyStream;
      }
   }

   HttpResponse2(Map<String, List<String>> headers, int statusCode, String statusMessage) {
      this(statusCode, statusMessage);
      // Case-insensitive keys let "content-length" and "Content-Length" find the same entry. Null
      // keys are skipped because the comparator cannot compare them.
      this.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
      for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
         if (entry.getKey() != null) {
            this.headers.put(entry.getKey(), entry.getValue());
         }
      }
   }

   HttpResponse2(UserAgent.ErrorCode errorCode, int statusCode, String statusMessage) {
      this(statusCode, statusMessage);
      setErrorCode(errorCode);
   }

   /**
    * Closes the {@link #bodyStream} and clears the headers.
    */
   public void close() {
      // The stream is set to null only when close succeeds.
      if (bodyStream != null) {
         try {
            bodyStream.close();
            bodyStream = null;
         } catch (Exception ignored) {
         }
      }
      if (headers != null) {
         headers.clear();
      }
   }

   /**
    * Returns a byte array containing the response from the server, reading the body stream
    * on the first call and keeping the result.
    *
    * @return The response body, or an empty array if reading failed.
    */
   public byte[] getBody() {
      // The body stream can be read only once, so the first result is kept and returned on later
      // calls.
      if (body != null) {
         return body;
      }
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try {
         int bufferSize = 65536;
         byte[] byteBuffer = new byte[bufferSize];
         int bytesRead;
         while ((bytesRead = bodyStream.read(byteBuffer)) != -1) {
            baos.write(byteBuffer, 0, bytesRead);
         }
         baos.flush();
         body = baos.toByteArray();
         baos.close();
         // The stored body is already decoded, so Content-Length is set to the decoded size and
         // Content-Encoding is removed. For example, 1200 gzip bytes that expand to 5000 give
         // "Content-Length: 5000".
         headers.put("Content-Length", Collections.singletonList(Integer.toString(body.length)));
         headers.remove("Content-Encoding");
      } catch (Exception exp) {
         Logger.logError(UserAgent.callerLocation(), "getContent exception: " + exp.getMessage());
         // After a failure the body is an empty array, and later calls return it without reading
         // again. The headers keep the values the server sent.
         setErrorCode(UserAgent.ErrorCode.ERR_READ_STREAM);
         body = new byte[0];
      }

      return body;
   }

   public Integer getContentLength() {
      // Once the body has been read, its real length is used instead of the header.
      if (body != null) {
         return body.length;
      }
      List<String> contentLengths = getHeader("Content-Length");
      return contentLengths == null ? null : TimeUtils.parseIntOrNull(contentLengths.get(0));
   }

   public String getContentType() {
      List<String> contentType = getHeader("Content-Type");
      return contentType == null ? "" : contentType.get(0);
   }

   public UserAgent.ErrorCode getErrorCode() {
      return errorCode;
   }

   public List<String> getHeader(String key) {
      return headers == null ? null : headers.get(key);
   }

   public String getUrl() {
      return url;
   }

   public Map<String, List<String>> getHeaders() {
      return headers;
   }

   public int getStatusCode() {
      return statusCode;
   }

   private static boolean isHopByHop(String key) {
      for (Object header : hopByHopHeaders) {
         if (((String) header).equalsIgnoreCase(key)) {
            return true;
         }
      }
      return false;
   }

   /**
    * @return a byte array containing the headers ended with a blank line.
    */
   private byte[] buildHeaderBytes() {
      StringBuilder sb = new StringBuilder();

      // status line
      sb.append("HTTP/1.1 ");
      sb.append(statusCode);
      sb.append(" ");
      sb.append(statusMessage);
      sb.append("\r\n");

      for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
         // HTTP Response Header keys can not be null
         if (isHopByHop(entry.getKey())) {
            continue; // RFC7230 states Hop-by-Hop headers are meaningful only for a single transport-level connection.
         }

         sb.append(entry.getKey());
         sb.append(": ");
         // A List prints as "[a, b]". Cutting off the brackets joins several values with commas,
         // so ["no-cache", "no-store"] becomes "no-cache, no-store".
         sb.append(entry.getValue().toString().substring(1, entry.getValue().toString().length() - 1));
         sb.append("\r\n");
      }
      sb.append("\r\n");

      // Uses the platform default charset.
      byte[] headerBytes = sb.toString().getBytes();
      return headerBytes;
   }

   /**
    * Returns true if the HTTP response was not successful, i.e.
    * outside the HTTP status {@code 200} to {@code 299}
    *
    * @return True if the status was not successful, otherwise false
    */
   public boolean isFailed() {
      return !isSuccess();
   }

   /**
    * Returns true if the HTTP response was successful, i.e.
    * between the HTTP status {@code 200} and {@code 299}
    *
    * @return True if the status was successful, otherwise false
    */
   public boolean isSuccess() {
      // 1xx and 3xx statuses count as not successful.
      return (statusCode >= 200 && statusCode < 300);
   }

   public void setBody(byte[] body) {
      this.body = body;
      // Keeps the headers in step with the new body, the same way getBody does. The body must not
      // be null.
      headers.put("Content-Length", Collections.singletonList(Integer.toString(body.length)));
      headers.remove("Content-Encoding");
   }

   private void setErrorCode(UserAgent.ErrorCode errorCode) {
      this.errorCode = errorCode;
   }

   void setUrl(String url) {
      this.url = url;
   }

   /**
    * Only the first cookie of each Set-Cookie value is stored. A cookie with no domain gets the
    * given domain. Values that fail to parse, or whose domain is not a valid URI, are skipped.
    */
   void storeCookies(CookieStore cookieStore, final String domain) {
      if (this.headers == null) {
         return;
      }
      List<String> cookiesHeader = headers.get("Set-Cookie");

      if (cookiesHeader != null) {
         for (String cookie : cookiesHeader) {
            try {
               List<HttpCookie> cookies = HttpCookie.parse(cookie);
               if (cookies != null && !cookies.isEmpty()) {
                  HttpCookie httpCookie = cookies.get(0);  // First Element represents all the cookie data
                  if (TextUtils.isEmpty(httpCookie.getDomain())) {
                     httpCookie.setDomain(domain);
                  }
                  // The cookie's domain string is used as the URI key in the store.
                  cookieStore.add(new URI(httpCookie.getDomain()), httpCookie);
               }
            } catch (IllegalArgumentException | NullPointerException | URISyntaxException ignored) {
            }
         }
      }
   }

   /**
    * Returns the number of body bytes written. Header bytes are not counted.
    */
   public int writeTo(OutputStream responseWriter) {
      int size = 0;
      try {
         List<String> contentEncodingList = getHeader("Content-Encoding");
         if (contentEncodingList != null) {
            String contentEncoding = contentEncodingList.get(0);
            // This check ignores case. A gzip body is read into memory first, so getBody can
            // decode it and fix the headers before buildHeaderBytes runs.
            if (contentEncoding.toLowerCase().contains("gzip")) {
               getBody(); // Store body to decompress it
            }
         }
         responseWriter.write(buildHeaderBytes());
         // A stored body is written in one call. Otherwise the stream is copied in 64 KiB chunks.
         if (this.body != null) {
            responseWriter.write(this.body);
            size = this.body.length;
         } else if (bodyStream != null) {
            byte[] buf = new byte[65536];
            int count = bodyStream.read(buf);
            while (count != -1) {
               size = size + count;
               responseWriter.write(buf, 0, count);
               count = bodyStream.read(buf);
            }
         }
         responseWriter.flush();
      } catch (Exception exp) {
         // The returned size counts only the body bytes written before the failure.
         Logger.logError(UserAgent.callerLocation(), "******* writeTo exception: " + exp.getMessage());
         setErrorCode(UserAgent.ErrorCode.ERR_READ_STREAM);
      }
      return size;
   }
}
