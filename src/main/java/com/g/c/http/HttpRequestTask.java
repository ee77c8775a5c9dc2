/*
 * Sends one GET request through HttpURLConnection, wraps the status, headers and body stream in an
 * HttpResponse2, and delivers it to the listener through the Dispatcher. Redirects are followed by
 * hand: a 3xx with one Location header makes the task rewrite the request URL and call
 * performRequest again on the same thread, up to ten hops, while redirectHistory catches loops.
 * Cookies from the static CookieManager are sent with each hop, and cookies from each response are
 * stored back into it. On each hop a watchdog runnable disconnects the connection if the hop
 * outlasts the response timeout. Exceptions become error responses carrying an ErrorCode.
 */
package com.g.c.http;

import android.text.TextUtils;

import com.g.util.Logger;
import com.g.util.UserAgent;
import com.g.observer.Dispatcher;
import com.g.observer.Listener;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequestTask {

    /**
     * Shared by every task in the process, so cookies set by one request's response are sent by
     * later requests to matching URIs.
     */
    public static CookieManager cookieManager = new CookieManager();

    private final HttpRequest request;
    /**
     * Holds at most the listener given to the constructor; with none, responses are closed instead
     * of published.
     */
    private final Dispatcher<HttpResponse2> callbacks = new Dispatcher<>();
    /**
     * URLs already requested in the current redirect chain, checked by isRedirectLoop and cleared
     * when the chain ends.
     */
    private ArrayList<String> redirectHistory = new ArrayList<>();

    private HttpRequestTask(HttpRequest request, Listener<HttpResponse2> listener) {
        this.request = request;
        if(listener != null) {
            callbacks.addListener(listener);
        }
    }

    /**
     * Runs synchronously on the calling thread, including any redirects, and reports results only
     * through the listener; a null request is logged and nothing is published.
     */
    public static void execute(final HttpRequest request, final Listener<HttpResponse2> listener){

        if(request == null){
            Logger.logError(UserAgent.callerLocation(), "HTTP Request is null");
            return;
        }
        new HttpRequestTask(request, listener).performRequest(0);
    }

    public static void execute(final HttpRequest request) {
        execute(request,null);
    }

    /**
     * Performs one hop, where redirectCount is the number of hops already followed; the finally
     * block decides between recursing for a redirect and publishing.
     */
    private void performRequest(final int redirectCount){

        // The executor runs only the watchdog, and shutdownNow in finally interrupts its sleep so
        // a finished hop is not disconnected later.
        ExecutorService taskExecutor = Executors.newSingleThreadExecutor();

        HttpResponse2 response = null;

        final String LOCATION = "Location";
        final String COOKIE = "Cookie";

        // sundry flags to identify where the exception occurred
        int ioFlag = 0;

        // sundry flags to identify where the exception occurred
        int socketTimeoutFlag = 0;
        // All three flags stay 0 until connect() returns, which lets the timeout handler tell a
        // failed connect from a slow read.
        int unknownHostFlag = 0;

        HttpURLConnection urlConnection = null;
        URL url = null;

        String statusMessage = "";
        // If the failure comes before the response code is read, status stays 0 and the error
        // response carries 0.
        int status = 0;

        try {

            url = new URL(request.getUrl());

            // create a new connection
            urlConnection = (HttpURLConnection) url.openConnection();

            ConnectionTimeoutTask timeout = new ConnectionTimeoutTask(urlConnection, request.getResponseTimeout());

            urlConnection.setReadTimeout(request.getReadTimeout());
            urlConnection.setConnectTimeout(request.getConnectTimeout());
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            // Do this so we can handle redirects ourself
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setAllowUserInteraction(true);

            // Set Request Headers
            Iterator<Map.Entry<String, String>> headerIterator = request.getHeaders().entrySet().iterator();
            while (headerIterator.hasNext()) {
                Map.Entry<String, String> header = headerIterator.next();
                // Cookie headers in the request are dropped, case-insensitively, so the Cookie
                // header comes only from the shared store below.
                if (!header.getKey().equalsIgnoreCase(COOKIE)) {
                    urlConnection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            // check the CookieManager
            CookieStore cookieStore = cookieManager.getCookieStore();
            // The store picks cookies matching this URI, so each redirect hop gets the cookies for
            // its own host and path.
            List<HttpCookie> lCookies = cookieStore.get(url.toURI());

            if (lCookies != null) {
                if (!lCookies.isEmpty()) {
                    urlConnection.setRequestProperty(COOKIE, TextUtils.join(";", lCookies));
                }
            }

            // The watchdog starts just before connect, so its timer covers connecting and reading
            // the status and headers.
            taskExecutor.execute(timeout);

            Logger.logMasked(2048, UserAgent.callerLocation(),"Executing HTTP request:" + request.getUrl());

            // this could still throw an ioException if there is a problem
            urlConnection.connect();

            ioFlag = 1;
            socketTimeoutFlag = 1;
            unknownHostFlag = 1;

            status = urlConnection.getResponseCode();

            InputStream is;

            // Select the correct stream
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                socketTimeoutFlag = 1;
                unknownHostFlag = 1;
                ioFlag = 1;
                is = urlConnection.getErrorStream();
            } else {
                ioFlag = 1;
                is = urlConnection.getInputStream();
            }

            ioFlag = 2;
            socketTimeoutFlag = 2;
            unknownHostFlag = 2;
            statusMessage = urlConnection.getResponseMessage();

            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            ioFlag = 3;
            socketTimeoutFlag = 3;
            unknownHostFlag = 3;

            Logger.logMasked(2048, UserAgent.callerLocation(), "The response is: " + status);

            if (status == HttpURLConnection.HTTP_MOVED_TEMP) {
                Logger.logMasked(2048, UserAgent.callerLocation(), "it's a 302");
            }

            // Put the connection into the http response wrapper
            response = new HttpResponse2(headerFields, is, status, statusMessage);

            // store the cookies in the tracking
            response.storeCookies(cookieManager.getCookieStore(), url.getHost());
        }

        catch (SocketTimeoutException e1) {

            Logger.logError(UserAgent.callerLocation(),"******* Socket Timeout exception:" + e1.getMessage() + ", FLAG:" + socketTimeoutFlag);

            UserAgent.ErrorCode errorCode;

            // A nonzero flag means connect() succeeded, so the timeout happened while reading;
            // otherwise the connection itself failed.
            if (socketTimeoutFlag != 0) {
                errorCode = UserAgent.ErrorCode.ERR_READ_TIMEOUT;
            }
            else {
                errorCode = UserAgent.ErrorCode.ERR_CONNECTION_FAILED;
            }

            response = new HttpResponse2(errorCode, status, statusMessage);
        }

        catch(UnknownHostException e){

            Logger.logError(UserAgent.callerLocation(),"******* Unknown host exception:" + e.getMessage() + ", FLAG:" + unknownHostFlag);

            UserAgent.ErrorCode errorCode = UserAgent.ErrorCode.ERR_UNRESOLVABLE_HOST;

            response = new HttpResponse2(errorCode, status, statusMessage);
        }

        catch (URISyntaxException | MalformedURLException e) {

            Logger.logError(UserAgent.callerLocation(),"******* Malformed URL exception:" + e.getMessage());

            UserAgent.ErrorCode errorCode;

            errorCode = UserAgent.ErrorCode.ERR_MALFORMED_URL;

            response = new HttpResponse2(errorCode, status, statusMessage);
        }

        catch (IOException e){

            Logger.logError(UserAgent.callerLocation(),"******* Server connection exception:" + e.getMessage() + ", FLAG:" + ioFlag);

            UserAgent.ErrorCode errorCode;

            errorCode = UserAgent.ErrorCode.ERR_CONNECTION_FAILED;

            // Unlike the other handlers, an I/O failure reports an empty status message.
            response = new HttpResponse2(errorCode, status, "");
        }

        finally {

            //cancel timeout task.
            taskExecutor.shutdownNow();

            //make sure we clean up the HTTP Stream if we're not re-requesting, and the HTTP Connection

            if((status >= HttpURLConnection.HTTP_MULT_CHOICE)
                    && (status <= 399) && (redirectCount < 10) && response != null
                    && response.getHeader(LOCATION) != null && response.getHeader(LOCATION).size() == 1) {

                // The URL is recorded before setUrl overwrites it, so a later hop pointing back to
                // it is detected as a loop.
                this.redirectHistory.add(this.request.getUrl());

                List<String> newLocation = response.getHeader(LOCATION);

                // Only a single Location header is followed. A 3xx with none, or with several, is
                // published as it is.
                if(newLocation.size() == 1){

                    Logger.logWarning(UserAgent.callerLocation(),"Location header:" + newLocation.get(0));

                    try {

                        // An absolute Location replaces the URL; a relative one is resolved
                        // against the URL just requested.
                        URI urlCheck = new URI(newLocation.get(0));

                        if (urlCheck.isAbsolute()) {

                            request.setUrl(newLocation.get(0));

                        } else if (url != null)  {

                            StringBuilder redirectUrl = new StringBuilder(url.getProtocol());

                            if(newLocation.get(0).startsWith("/")){
                                redirectUrl.append(":");
                                if(!newLocation.get(0).startsWith("//")){
                                    redirectUrl.append("//");
                                    redirectUrl.append(url.getAuthority());
                                }
                            }
                            else
                            {
                                redirectUrl.append("://");
                                redirectUrl.append(url.getAuthority());
                                String path = url.getPath();
                                int slash = path.lastIndexOf('/');
                                redirectUrl.append(slash >= 0 ? path.substring(0, slash + 1) : "/");
                            }

                            redirectUrl.append(newLocation.get(0));
                            request.setUrl(redirectUrl.toString());

                        } else {

                            request.setUrl(newLocation.get(0));
                            Logger.logWarning(UserAgent.callerLocation(),"Redirect request likely to fail:" + request.getUrl());

                        }

                    } catch (Exception e) {
                        // If the Location cannot be parsed as a URI, it is used verbatim as the
                        // next URL.
                        request.setUrl(newLocation.get(0));
                    }

                }

                if(response != null){
                    // The body of the redirect response is closed and its connection released
                    // before recursing, so only the final hop's stream reaches the listener.
                    response.close();
                }

                if(urlConnection != null){
                    urlConnection.disconnect();
                }

                // Matching uses exact string equality, so a loop spelled differently on each hop
                // is not caught here; the ten-hop limit still ends such a chain.
                if (isRedirectLoop(request.getUrl())) {
                    Logger.logWarning(UserAgent.callerLocation(),"Stopping redirect to avoid infinite loop");
                    // When a loop is found, the chain ends here and an error is published in place
                    // of the closed response.
                    redirectHistory.clear();
                    if (callbacks.hasListeners()) {
                        callbacks.publish(new HttpResponse2(UserAgent.ErrorCode.ERR_CONNECTION_FAILED, status, statusMessage));
                    }
                } else {
                    // Each recursive hop builds its own connection, executor and watchdog, and
                    // shares the request, callbacks and redirectHistory of this task.
                    performRequest(redirectCount + 1);
                }

            } else {

                if (callbacks.hasListeners()) {

                    // After at least one redirect, the response records the final URL so the
                    // listener knows which address the body came from.
                    if(redirectCount > 0){

                        if(response != null){
                            Logger.logMasked(2048, UserAgent.callerLocation(),"Redirect: " + request.getUrl());
                            response.setUrl(request.getUrl());
                        }
                    }

                    callbacks.publish(response);

                } else {

                    // With no listener, nothing else would close the stream, so it is closed here.
                    if(response != null){
                        response.close();
                    }
                }

                redirectHistory.clear();

                // The connection is disconnected once publish returns.
                if(urlConnection !=  null){
                    urlConnection.disconnect();
                }
            }
        }
    }

    /**
     * Linear scan over this chain's history, which holds one entry per followed hop.
     */
    private boolean isRedirectLoop(String redirectUrl) {
        for(String location : redirectHistory){
            if(location.equals(redirectUrl)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null instead of throwing for any string the URL constructor rejects.
     */
    public static URL toUrl(String link) {
        URL url = null;
        try {
            url = new URL(link);
        } catch (Throwable ignored) {

        }
        return url;
    }

    /**
     * Sleeps for the response timeout and then disconnects the connection, which makes a blocked
     * connect or read on the request thread fail; an interrupt from shutdownNow ends it without
     * disconnecting.
     */
    private class ConnectionTimeoutTask implements Runnable{

        private final Integer timeoutMillis;
        final HttpURLConnection connection;

        ConnectionTimeoutTask(HttpURLConnection connection, Integer timeoutMillis){
            this.connection = connection;
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(timeoutMillis);
            } catch (InterruptedException e) {
                return;
            }

            connection.disconnect();
            Logger.logError(UserAgent.callerLocation(),"Timer thread closed HTTP connection, exiting");
            return;
        }
    }
}
