/*
 * Performs blocking HTTP GET requests and hands the result to an optional listener. A static entry
 * point builds a private instance holding the request and listener. executeGet then opens the
 * connection and applies the headers, plus cookies from a process-wide CookieManager. It starts a
 * watchdog that disconnects after the request timeout, and reads the status, message, headers and
 * body into a YoHttpResponse, whose cookies go back into the shared store. Codes 300 to 399 are
 * followed by re-running executeGet with the resolved Location, and only the final response
 * reaches listeners.
 */
package com.velnodex.util.net;

import android.text.TextUtils;

import com.appdynamics.eumagent.runtime.c_2;
import com.velnodex.util.Constant;
import com.velnodex.util.YoLog;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.event.EventSourceImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YoHttpConnection
{
    /** Notifies listeners of the HTTP response */
    private final EventSourceImpl<YoHttpResponse> mHttpResultSource = new EventSourceImpl<>();

    /**
     * Shared by every instance and every thread. It is read before each request and updated after
     * each response that reaches the end of the try block, so cookies stored by one request are
     * sent by later ones to matching URLs.
     */
    public static CookieManager COOKIE_MANAGER = new CookieManager();

    /** Stores the HTTP request to send */
    private final YoHttpRequest mRequest;

    /**
     * HTTP get request
     *
     * @param request
     * @param cb
     */
    public static void get(final YoHttpRequest request, final EventListener<YoHttpResponse> cb)
    {
        if (request == null)
        {
            YoLog.e(Constant.getLogTag(), "HTTP Request is null");
            return;
        }
        // Runs synchronously: the whole request, any redirects and the listener notification
        // finish before this returns. Redirect counting starts at zero here.
        new YoHttpConnection(request, cb).executeGet(0);
    }

    /**
     * HTTP get request without callback, the response is thrown away
     *
     * @param request
     */
    public static void getForget(final YoHttpRequest request)
    {
        get(request, null);
    }

    /**
     * Private constructor, instances of YoHttpConnection are instantiated from
     * within the class. The Constructor is passed the HTTP request and the
     * callback to notify on completion or failure.
     */
    private YoHttpConnection(final YoHttpRequest httpRequest, final EventListener<YoHttpResponse> httpCb)
    {
        mRequest = httpRequest;
        // A null callback leaves the source with no listeners, which later makes executeGet close
        // the response itself instead of handing it out.
        if (httpCb != null)
            mHttpResultSource.addListener(httpCb);
    }

    /**
     * HTTP gets a response from an entity.
     *
     * @param urlRedirect
     *            The number of redirects already followed
     *
     */
    private void executeGet(final int urlRedirect)
    {
        URL url;
        HttpURLConnection urlConnection = null;
        YoHttpResponse httpResult = null;
        int respCode = 0;
        String respMsg = "";
        // A new single-thread executor per call runs only the timeout watchdog. The finally block
        // shuts it down with shutdownNow, which interrupts the watchdog if it is still sleeping.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // Tracks progress so errors can be classified: 0 until connect succeeds, 1 while reading
        // the status, message and headers, and 2 once all are read. A SocketTimeoutException at 0
        // is reported as a connection failure, otherwise as a read timeout.
        int FLAG = 0;
        try
        {
            url = new URL(mRequest.getUrl());
            urlConnection = (HttpURLConnection) url.openConnection();
            Runnable r = new InterruptThread(urlConnection, mRequest.getRequestTimeout());
            urlConnection.setReadTimeout(mRequest.getReadTimeout());
            urlConnection.setConnectTimeout(mRequest.getConnectTimeout());
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            // Redirects are handled in the finally block, so the number of hops can be capped and
            // the cookies of each hop are stored.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setAllowUserInteraction(true);

            Iterator<Map.Entry<String, String>> iter = mRequest.getHeaderMap().entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry<String, String> mEntry = iter.next();
                urlConnection.setRequestProperty(mEntry.getKey(), mEntry.getValue());
            }

            // Add Cookies
            List<HttpCookie> cookies = COOKIE_MANAGER.getCookieStore().get(url.toURI());
            if (cookies!=null && cookies.size() > 0)
            {
                // Cookies are joined with ';' using each HttpCookie's string form. With a null or
                // empty list, no cookie header is set.
                urlConnection.setRequestProperty("cookie", TextUtils.join(";", cookies));
            }

            // The watchdog starts before connect, so the request timeout counts from here and
            // covers connecting as well as reading. When it expires, the connection is
            // disconnected from the executor thread.
            executor.execute(r);

            YoLog.d(2048, Constant.getLogTag(), "Executing HTTP request:" + mRequest.getUrl());

            // connect
            c_2.a((URLConnection) urlConnection);
            try
            {
                urlConnection.connect();
                c_2.b(urlConnection);
            }
            catch (IOException e)
            {
                c_2.a(urlConnection, e);
                throw e;
            }


            /*
             * Read the response code first, it decides which stream to read
             */
            FLAG = 1;
            c_2.a((URLConnection) urlConnection);
            try
            {
                respCode = urlConnection.getResponseCode();
                c_2.b(urlConnection);
            }
            catch (IOException e)
            {
                c_2.a(urlConnection, e);
                throw e;
            }
            c_2.c(urlConnection);

            /*
             * Cache the response stream
             */
            final InputStream resp;
            // The response code decides which stream holds the body: codes of 400 or above take
            // the stream from the first branch, lower codes the one from the second.
            if (respCode >= HttpURLConnection.HTTP_BAD_REQUEST)
            {
                respMsg = "";
                resp = c_2.a(urlConnection);
            }
            else
            {
                resp = c_2.d(urlConnection);
            }

            // get the response message
            c_2.a((URLConnection) urlConnection);
            try
            {
                respMsg = urlConnection.getResponseMessage();
                c_2.b(urlConnection);
            }
            catch (IOException e)
            {
                c_2.a(urlConnection, e);
                throw e;
            }
            c_2.c(urlConnection);

            // get the response headers
            c_2.a((URLConnection) urlConnection);
            Map<String, List<String>> headers;
            headers = urlConnection.getHeaderFields();
            c_2.b(urlConnection);
            c_2.c(urlConnection);

            // Reached only after the status, message and headers were all read without an
            // exception.
            FLAG = 2;

            YoLog.d(2048, Constant.getLogTag(), "The response is: " + respCode);

            // Construct our response
            httpResult = new YoHttpResponse(headers, resp, respCode, respMsg);

            /*
             * Store Cookies under the request host
             */
            httpResult.updateCookieStore(COOKIE_MANAGER.getCookieStore(), url.getHost());
        }
        catch (final URISyntaxException e)
        {
            YoLog.e(Constant.getLogTag(), "******* Malformed URL exception:" + e.getMessage());
            httpResult = new YoHttpResponse(Constant.ResponseErrorCode.ERR_MALFORMED_URL, respCode, respMsg);
        }
        catch (final MalformedURLException e)
        {
            YoLog.e(Constant.getLogTag(), "******* Malformed URL exception:" + e.getMessage());
            httpResult = new YoHttpResponse(Constant.ResponseErrorCode.ERR_MALFORMED_URL, respCode, respMsg);
        }
        catch (final SocketTimeoutException e)
        {
            YoLog.e(Constant.getLogTag(), "******* Socket Timeout exception:" + e.getMessage() + ", FLAG:" + FLAG);

            if (FLAG == 0)
            {
                // problem with the initial connection. Socket timed out during connect.
                httpResult = new YoHttpResponse(Constant.ResponseErrorCode.ERR_CONNECTION_FAILED, respCode, respMsg);
            }
            else
            {
                // problem during reading. Socket timed out during read attempt
                httpResult = new YoHttpResponse(Constant.ResponseErrorCode.ERR_READ_TIMEOUT, respCode, respMsg);
            }
        }
        catch (final IOException e)
        {
            YoLog.e(Constant.getLogTag(), "******* Server connection exception:" + e.getMessage() + ", FLAG:" + FLAG);
            // Any other I/O failure is reported as a connection failure with an empty message,
            // whatever FLAG was.
            httpResult = new YoHttpResponse(Constant.ResponseErrorCode.ERR_CONNECTION_FAILED, respCode, "");
        }
        finally
        {
            executor.shutdownNow();

            int redirectCount = urlRedirect;
            // At most two redirects are followed. Calls with urlRedirect 0 and 1 may recurse, but
            // at 2 a further 3xx goes to the listener as it is. For example, a chain of 302, 301,
            // 302 delivers the third 302. httpResult is set on every catch path, so this check
            // only guards the try path.
            if (HttpURLConnection.HTTP_MULT_CHOICE <= respCode && respCode <= 399
                    && redirectCount < 2 && httpResult != null)
            {
                List<String> l = httpResult.getHeader("Location");
                if (l.size() == 1)
                {
                    // Only a single Location value is applied, resolved against the current URL.
                    // It is written into mRequest, so the caller's request object ends up holding
                    // the redirected URL.
                    mRequest.seturl(getAbsolute(l.get(0), mRequest.getUrl()));
                }
                // Release the previous response before following the redirect
                httpResult.close();
                if (urlConnection != null)
                    urlConnection.disconnect();
                redirectCount += 1;
                // The recursion reuses this instance and its listeners, so only the innermost call
                // notifies them. This call's connection was already disconnected above.
                executeGet(redirectCount);
            }
            else
            {
                if (mHttpResultSource.hasListeners()) {

                    // After at least one redirect, the response records the final URL, which is
                    // the last Location that was followed.
                    if (urlRedirect > 0 && httpResult != null)
                    {
                        YoLog.d(2048, Constant.getLogTag(), "Redirect: " + mRequest.getUrl());
                        httpResult.setRedirectUrl(mRequest.getUrl());
                    }

                    mHttpResultSource.notify(httpResult);
                }
                else if (httpResult != null) {
                    // With no listener, nothing else will read the response, so its stream is
                    // released here.
                    httpResult.close();
                }

                if (urlConnection != null)
                    urlConnection.disconnect();
            }
        }
    }

    /**
     * Disconnects the connection once the request timeout has elapsed.
     */
    private class InterruptThread implements Runnable
    {
        final HttpURLConnection mConnection;
        private final Integer mTimeout;
        InterruptThread(HttpURLConnection connection, Integer timeout)
        {
            mConnection = connection;
            mTimeout = timeout;
        }

        public void run()
        {
            try
            {
                // Sleeps for the request timeout in milliseconds. If the request ends first,
                // shutdownNow interrupts this sleep and the connection is left alone.
                Thread.sleep(mTimeout);
            }
            catch (InterruptedException e)
            {
                // Interrupted when the request has finished
                return;
            }
            mConnection.disconnect();
            YoLog.e(Constant.getLogTag(), "Timer thread closed HTTP connection, exiting");
        }
    }

    public static String getAbsolute(final String relativeUrl, final String absoluteUrl)
    {
        try
        {
            URL base = new URL(absoluteUrl);
            URL ret = new URL(base, relativeUrl);
            return ret.toString();
        }
        catch (final Throwable t)
        {
            throw new RuntimeException(t);
        }
    }

    /**
     * Get the url from the provided String
     *
     * @param urlString
     * @return the URL
     */
    public static URL getUrl(final String urlString) {

        final URL ret;

        // Any failure, including a null or malformed string, makes this return null instead of
        // throwing.
        try {
            ret = new URL(urlString);
        }
        catch (final Throwable t) {
            return null;
        }

        return ret;
    }

    public static String getHost(final String urlString) {

        final URL ret = getUrl(urlString);
        // A string that getUrl cannot parse gives null here rather than an exception.
        if (ret == null)
            return null;

        return ret.getHost();
    }
}
