/*
 * Performs a blocking HTTP GET on the calling thread and follows redirects itself, delivering one
 * final HttpResponse to any registered listener. Each attempt sends the request's headers plus
 * cookies from a process-wide CookieManager, and runs a watchdog task that disconnects the
 * connection if the request timeout passes first. Exceptions become HttpResponse error codes
 * rather than being thrown. For a 3xx reply with one Location header, the target is resolved
 * against the current URL and written back into the shared HttpRequest. The previous URL is
 * recorded in mRedirects and executeGet recurses, stopping on a repeated URL or after ten hops.
 */
package com.velnodex.util.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.velnodex.util.Constant;
import com.velnodex.util.Constant.ResponseErrorCode;
import com.velnodex.util.YoLog;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.event.EventSourceImpl;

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

/**
* {@hide}
*/
public final class HttpConnection
{
    public final HttpRequest mRequest;
    /**
     * Receives exactly one response per redirect chain, from the innermost executeGet call; with
     * no listener the response is closed instead.
     */
    public final EventSourceImpl<HttpResponse> mHttpResultSource = new EventSourceImpl<HttpResponse>();

    /**
     * URLs already fetched in the current redirect chain, used for loop detection and cleared when
     * the chain ends.
     */
    public final ArrayList<String> mRedirects = new ArrayList<String>();

    /**
     * Static, so cookies stored from any response are sent by every later HttpConnection in the
     * process.
     */
    public static final CookieManager COOKIE_MANAGER = new CookieManager();

    /**
*
*
* {@hide}
*/
public final class InterruptThread implements Runnable {

        public final HttpURLConnection mConnection;
        public final Integer mTimeout;

        public InterruptThread(final HttpURLConnection connection, final Integer timeout) {
            super();
            mConnection = connection;
            mTimeout = timeout;
        }

        @Override
        public final void run()
        {
            try
            {
                // Sleeps for the whole request timeout in milliseconds; an interrupt from
                // executor.shutdownNow means the request already finished, so it returns without
                // touching the connection.
                Thread.sleep(mTimeout);
            }
            catch (InterruptedException e)
            {
                return;
            }

            // Disconnecting makes a blocked connect or read in executeGet fail with an
            // IOException, which that method turns into an error response.
            mConnection.disconnect();
            Log.e(Constant.getLogTag(), "Timer thread closed HTTP connection, exiting");
        }
    }

    /**
     * The listener is optional; without one the request still runs, but its response is only
     * closed.
     */
    public HttpConnection(HttpRequest request, EventListener<HttpResponse> asyncListener)
    {
        mRequest = request;

        if (asyncListener != null)
        {
            mHttpResultSource.addListener(asyncListener);
        }
    }

    /**
*
*
* {@hide}
*/
public static void get(HttpRequest request, EventListener<HttpResponse> asyncListener)
    {
        HttpConnection conn = new HttpConnection(request, asyncListener);
        // Starts at hop zero; the call returns only after the whole redirect chain has completed.
        conn.executeGet(0);
    }

    /**
     * numRedirect counts hops already followed; the method mutates mRequest's URL when it follows
     * a redirect.
     */
    public final void executeGet(final int numRedirect)
    {

        URL url = null;
        HttpURLConnection connection = null;
        HttpResponse response = null;
        int response_code = 0;
        String response_message = "";
        // Progress marker: 0 before connect, 1 after connect, 2 once a body stream is obtained, 3
        // after headers; it separates connect timeouts from read timeouts.
        int FLAG = 0;

        final EventSourceImpl<HttpResponse> httpResultSource = this.mHttpResultSource;
        final ArrayList<String> redirects = this.mRedirects;
        final HttpRequest request = this.mRequest;

        // A new executor per hop, so every redirect gets its own full request timeout.
        final ExecutorService executor = Executors.newSingleThreadExecutor();

        try
        {
            url = new URL(request.getUrl());
            connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());

            // Created here, but its timer starts only when submitted below.
            final InterruptThread interrupt = new InterruptThread(connection, request.getRequestTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            // Redirects are followed by hand so each hop updates cookies and is checked against
            // mRedirects.
            connection.setInstanceFollowRedirects(false);
            connection.setAllowUserInteraction(true);

            Iterator<Map.Entry<String, String>> it = request.getHeaderMap().entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<String, String> pair = it.next();
                // Any Cookie header in the request is ignored; cookies come only from the shared
                // store.
                if (!pair.getKey().equalsIgnoreCase("Cookie"))
                    connection.setRequestProperty(pair.getKey(), pair.getValue());
            }

            final CookieStore cookieStore = COOKIE_MANAGER.getCookieStore();
            // toURI can throw URISyntaxException, reported as ERR_MALFORMED_URL.
            final List<HttpCookie> cookies = cookieStore.get(url.toURI());
            if (cookies != null)
            {
                if (!cookies.isEmpty())
                    connection.setRequestProperty("Cookie", TextUtils.join(";",  cookies));
            }

            // Started before connect, so the timeout covers connecting, status and headers
            // together.
            executor.execute(interrupt);

            YoLog.d(2048, Constant.getLogTag(), "Executing HTTP request:" + request.getUrl());
            connection.connect();

            FLAG = 1;

            response_code = connection.getResponseCode();

            InputStream response_stream;
            // From 400 upward the body is read from the error stream, which HttpURLConnection may
            // return as null.
            if (response_code >= 400)
                response_stream = connection.getErrorStream();
            else
                response_stream = connection.getInputStream();
            FLAG = 2;
            response_message = connection.getResponseMessage();

            Map<String, List<String>> headerFields = connection.getHeaderFields();

            FLAG = 3;
            YoLog.d(2048, Constant.getLogTag(),"The response is: " + response_code);

            if (response_code == 302)
            {
                YoLog.d(2048, Constant.getLogTag(),"it's a 302");
            }

            response = new HttpResponse(headerFields, response_stream, response_code, response_message);
            // Stored before any redirect is followed, so cookies set by a 302 are sent to its
            // target.
            response.updateCookieStore(cookieStore, url.getHost());
        }
            catch (MalformedURLException | URISyntaxException ex)
        {
            YoLog.e(Constant.getLogTag(), "******* Malformed URL exception:" + ex.getMessage());
            response = new HttpResponse(ResponseErrorCode.ERR_MALFORMED_URL, response_code, response_message);
        }
        catch (SocketTimeoutException ex)
        {
            YoLog.e(Constant.getLogTag(), "******* Socket Timeout exception:" + ex.getMessage() + ", FLAG:" + FLAG);
            ResponseErrorCode code = ResponseErrorCode.ERR_CONNECTION_FAILED;

            // A timeout after connect succeeded is a read timeout; at FLAG 0 it counts as a failed
            // connection.
            if (FLAG > 0)
                code = ResponseErrorCode.ERR_READ_TIMEOUT;

            response = new HttpResponse(code, response_code, response_message);
        }
        catch (UnknownHostException ex)
        {

            YoLog.e(Constant.getLogTag(), "******* Unknown host exception:" + ex.getMessage() + ", FLAG:" + FLAG);
            response = new HttpResponse(ResponseErrorCode.ERR_UNRESOLVABLE_HOST, response_code, response_message);
        }
        catch (IOException ex)
        {
            YoLog.e(Constant.getLogTag(), "******* Server connection exception:" + ex.getMessage() + ", FLAG:" + FLAG);
            response = new HttpResponse(ResponseErrorCode.ERR_CONNECTION_FAILED, response_code, response_message);
        }
            finally
        {
            // Interrupts the watchdog so it cannot disconnect a later user of this connection.
            executor.shutdownNow();

            // Only a 3xx with exactly one Location value and fewer than ten prior hops is
            // followed; the tenth redirect response itself is delivered as is.
            if (300 <= response_code && response_code <= 399 && numRedirect < 10 && response != null
                    && response.getHeader("Location") != null && response.getHeader("Location").size() == 1)
            {
                redirects.add(request.getUrl());
                final List<String> locHeader = response.getHeader("Location");
                if (locHeader.size() == 1)
                {
                    YoLog.w(Constant.getLogTag(), "Location header:" + locHeader.get(0));

                    try
                    {
                        final URI uri = new URI(locHeader.get(0));
                        // An absolute Location, one that has a scheme, replaces the URL unchanged.
                        if (uri.isAbsolute()) {
                            request.seturl(locHeader.get(0));
                            }
                        else if (url != null) {
                            StringBuilder sb  = new StringBuilder();
                            sb.append(url.getProtocol());
                            if (locHeader.get(0).startsWith("/"))
                            {
                                sb.append(":");
                                if (!locHeader.get(0).startsWith("//"))
                                {
                                    sb.append("//");
                                    sb.append(url.getAuthority());
                                }
                            }
                            else
                            {
                                sb.append("://");
                                sb.append(url.getAuthority());
                                String path = url.getPath();
                                int slash = path.lastIndexOf('/');
                                sb.append(slash >= 0 ? path.substring(0, slash + 1) : "/");
                            }
                            sb.append(locHeader.get(0));

                            request.seturl(sb.toString());
                        }
                        else
                        {
                            request.seturl(locHeader.get(0));
                            YoLog.w(Constant.getLogTag(), "Redirect request likely to fail:" + request.getUrl());
                        }
                    }
                    catch (Exception e)
                    {
                        // If resolution throws, the raw Location value is used as the next URL.
                        request.seturl(locHeader.get(0));
                    }

                }
                // The redirect body is released before the next hop opens its own connection.
                response.close();

                if (connection != null)
                    connection.disconnect();

                // The current URL was added above, so A redirecting to B and then back to A stops
                // here, as does a redirect to itself.
                if (hasAlreadyRequested(request.getUrl()))
                {
                    YoLog.w(Constant.getLogTag(), "Stopping redirect to avoid infinite loop");

                    redirects.clear();
                    if (httpResultSource.hasListeners())
                        httpResultSource.notify(new HttpResponse(ResponseErrorCode.ERR_CONNECTION_FAILED, response_code, response_message));
                }
                else
                {
                    // Recursion runs on the same thread; the outer call does nothing more after it
                    // returns.
                    executeGet(numRedirect + 1);
                }
            }
            else
            {
                // Reached for non-redirect replies, errors and redirects that cannot be followed;
                // response may be null only if a non-I/O exception escaped.
                if (httpResultSource.hasListeners())
                {
                    if (numRedirect > 0 && response != null)
                        YoLog.d(2048, Constant.getLogTag(), "Redirect: " + request.getUrl());

                    httpResultSource.notify(response);
                }
                else if (response != null)
                {
                    response.close();
                }

                // Clearing lets the same HttpConnection run another chain without stale loop
                // entries.
                redirects.clear();
                if (connection != null)
                    connection.disconnect();
            }
        }
        }

    /**
     * Exact string comparison, so URLs differing only in case or a trailing slash count as
     * different.
     */
    public final boolean hasAlreadyRequested(String url)
    {
        for (String r : mRedirects)
        {
            if (r.equals(url))
                return true;
        }

        return false;
    }

}
