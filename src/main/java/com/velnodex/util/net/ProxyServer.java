/*
 * Runs a local HTTP proxy that accepts client connections on a server socket, hands each
 * connection to a pooled Task, forwards the request through HttpConnection and writes the upstream
 * response back to the client. When a response handler is present, each successful response body
 * is treated as a manifest. Text beginning with the HLS header is scanned under a lock on
 * HlsManifestParser's static state and its stream location is rebuilt as a session-scoped URL,
 * while anything else is parsed as a DASH XML document. The resulting payload replaces the body,
 * or the original response passes through if no payload is produced. Every handled connection ends
 * with a TransferDetails event sent to this event source's listeners, carrying URL, content type,
 * status, error code, byte count and elapsed time.
 */
package com.velnodex.util.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.velnodex.android.hls.analytic.impl.ProxyResponseHandler;
import com.velnodex.android.xml.DashManifestParser.DashManifestHandler;
import com.velnodex.android.xml.HlsManifestParser;
import com.velnodex.android.xml.ManifestParserData;
import com.velnodex.android.xml.PlaylistPayload;
import com.velnodex.util.Constant;
import com.velnodex.util.Constant.ResponseErrorCode;
import com.velnodex.util.YoLog;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.event.EventSourceImpl;
import com.velnodex.util.net.TransferDetails.ContentType;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieStore;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Class to service HTTP requests.
 */
public final class ProxyServer extends EventSourceImpl<TransferDetails> implements Runnable
{
    /**
     * A cached pool gives each accepted connection its own Task, reusing idle threads rather than
     * serving clients one after another on the accept thread.
     */
    public final ExecutorService mExecutor;
    /**
     * When non-null, this switches every successful response into manifest processing. The
     * constructor only accepts a ProxyResponseHandler, so the later cast to that type holds.
     */
    public final ResponseHandler mResponseHandler;
    /**
     * mRunning is rechecked only after accept returns, so clearing it takes effect on the next
     * connection or when accept throws, for example because the socket was closed.
     */
    public final ServerSocket mServerSocket;
    public boolean mRunning;

    /**
     * Connect, read and request timeouts in the units HttpRequest expects; they are copied into
     * every HttpRequest built by a Task.
     */
    public final int mConnectTimeout, mReadTimeout, mRequestTimeout;
    /** local port the proxy is listening for HTTP requests. */
    public final int mPort;

    /** Flag to trap clean shutdowns */
    public static boolean mClientInitiatedShutdown = false;

    /**
     * The socket must already be bound, because the listening port is read from it here rather
     * than chosen by this class.
     */
    public ProxyServer(final ServerSocket s, final ProxyResponseHandler rh,
                       final int ct, final int rt, final int rqt)
    {
        mServerSocket = s;

        mConnectTimeout = ct;
        mReadTimeout = rt;
        mRequestTimeout = rqt;

        mPort = mServerSocket.getLocalPort();
        mResponseHandler = rh;
        mExecutor = Executors.newCachedThreadPool();

        // Reset the cookie store
        CookieStore store = HttpConnection.COOKIE_MANAGER.getCookieStore();
        // Clearing the shared cookie store of HttpConnection means requests from this proxy start
        // without cookies left over from earlier sessions.
        store.removeAll();

        Log.d(Constant.getLogTag(), "Velnodex SDK Proxy listening on port: " + mPort);
    }

    /**
     * Blocks on the server socket until the loop ends or an error escapes. It must run on its own
     * thread, because accept never returns without a client.
     */
    @Override
    public void run()
    {
        Socket s;
        mRunning = true;
        try
        {
            // Each pass waits for one connection and queues it. No request data is read on this
            // thread, so a slow client cannot hold up the next accept.
            while (mRunning)
            {
                // Accept network request from client
                s = mServerSocket.accept();
                final ProxyServer.Task task = new ProxyServer.Task(s);

                YoLog.d(2, Constant.getLogTag(), "accept connection on socket");
                mExecutor.execute(task);
            }
            mExecutor.shutdown();
        }
        catch (final Throwable t)
        {
            // When the shutdown flag is set, the exception expected from closing the socket is not
            // logged; every other failure logs its message and stack trace as warnings.
            if (!mClientInitiatedShutdown)
            {
                Log.w(Constant.getLogTag(), t.getMessage());
                for (final StackTraceElement ste : t.getStackTrace())
                {
                    Log.w(Constant.getLogTag(), ste.toString());
                }
            }
        }
        finally
        {
            // Shutdown stops new tasks from being queued but lets running tasks finish their
            // responses.
            mExecutor.shutdown();
        }
    }

    /**
     * Manages the processing of an individual HTTP request from the client.
     */
    public final class Task implements Runnable
    {
        /** wrapper around the client/device socket */
        public final Socket mSocket;

        /**
         * The task owns the socket from here on; the request path closes it through its reader or
         * directly on error.
         */
        public Task(final Socket s)
        {
            mSocket = s;
        }

        /**
         * Reads one request, forwards it and answers the client from inside the response listener.
         * If no request line is read, or an exception escapes, a failure event is sent and the
         * socket is closed.
         */
        @Override
        public void run()
        {
            final Socket s = mSocket;

            try
            {
                final DataOutputStream out = new DataOutputStream(s.getOutputStream());
                final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));

                final int ct = mConnectTimeout;
                final int rt = mReadTimeout;
                final int rqt = mRequestTimeout;
                final HashMap<String, String> requestHeaders = new HashMap<>();
                // Fills requestHeaders as a side effect and returns the request line; an empty
                // line leads to the malformed-URL branch below.
                final String requestLine = HttpRequest.decodeRequest(in, requestHeaders);
                final HttpRequest request;
                if (TextUtils.isEmpty(requestLine))
                {
                    request = null;
                }
                else
                {
                    // A client that sends no User-Agent gets the library default, so upstream
                    // servers always see one; a header the client sent is never replaced.
                    if (!requestHeaders.containsKey("User-Agent"))
                    {
                        requestHeaders.put("User-Agent", Constant.USER_AGENT);
                    }
                    request = new HttpRequest(requestLine, requestHeaders, ct, rt, rqt);
                }
                // Taken after the request is decoded, so the elapsed time in the event covers the
                // upstream exchange and the write back, not the client's send.
                final long start = System.currentTimeMillis();

                if (request != null)
                {
                    YoLog.d(2, Constant.getLogTag(), "proxy is servicing HTTP request");

                    // Perform the HTTP request.
                    HttpConnection.get(request, new EventListener<HttpResponse>()
                    {
                        @Override
                        public void handle(final Event<HttpResponse> ev)
                        {
                            final HttpResponse response = ev.mPayload;
                            // A missing Content-Length header counts as 0, and this value is what
                            // the event reports if the response is not successful.
                            final int contentLength = (response.getContentLength() != null) ? response.getContentLength().intValue() : 0;
                            final int responseCode = response.mStatus;
                            ContentType contentType = ContentType.UNKNOWN;

                            // With a handler every response starts out labelled MASTER_PLAYLIST;
                            // the plain pass-through branch replaces this label from the
                            // Content-Type header.
                            if (mResponseHandler != null)
                            {
                                contentType = ContentType.MASTER_PLAYLIST;
                            }

                            // This default result survives only on the unsuccessful path; every
                            // successful branch replaces it with the number of bytes actually
                            // written.
                            ProxyServer.Result result = new Result(contentType, contentLength);

                            final int statusCode = response.mStatus;

                            // Only 2xx counts as success, so a 301 or 404 skips manifest handling
                            // and goes to the error branch.
                            final boolean successful = statusCode >= 200 && statusCode < 300;

                            final ProxyServer.Task task = ProxyServer.Task.this;
                            // The outer proxy is reached through the task because this is an
                            // anonymous listener, where this refers to the listener itself.
                            final ProxyServer proxy = task.getProxyServer();

                            if (successful)
                            {
                                YoLog.d(2, Constant.getLogTag(), "proxy received successful response");

                                if (proxy.mResponseHandler != null)
                                {
                                    String manifest = "";
                                    final ProxyResponseHandler rh = (ProxyResponseHandler) proxy.mResponseHandler;
                                    final String baseUrl = request.mUrl.substring(0, request.mUrl.lastIndexOf("/"));

                                    // Without content there is nothing to rewrite.
                                    if (response.getContent() == null)
                                    {
                                        // An empty body records length 0 under the master-playlist
                                        // label, and no payload is built.
                                        result = new Result(ContentType.MASTER_PLAYLIST, 0);
                                    }
                                    else
                                    {
                                        // Convert the bytes received to string.
                                        manifest = new String(response.getContent());
                                        // The length test keeps substring from throwing on bodies
                                        // shorter than the seven-character tag, and the comparison
                                        // ignores case.
                                        if (manifest.length() >= 7 &&
                                                "#EXTM3U".equalsIgnoreCase(manifest.substring(0, 7)))
                                        {
                                            YoLog.d(2, YoLog.getLogTag(), "Processing HLS master playlist: " + request.mUrl);
                                            URL playbackUrl;
                                            if (TextUtils.isEmpty(manifest))
                                            {
                                                Log.e(YoLog.getLogTag(), "HLS manifest is empty");
                                                playbackUrl = null;
                                            }
                                            else if (manifest.contains("#EXT-X-STREAM-INF:"))
                                            {
                                                playbackUrl = null;
                                                try
                                                {
                                                    // A request URL that java.net.URL rejects leaves
                                                    // playbackUrl null, which also makes the payload
                                                    // null.
                                                    playbackUrl = new URL(request.mUrl);
                                                }
                                                catch (Throwable ignored) {}
                                                if (playbackUrl == null)
                                                {
                                                    Log.e(YoLog.getLogTag(), "Playback Url is empty or invalid in HLS manifest");
                                                }
                                            }
                                            else
                                            {
                                                Log.e(YoLog.getLogTag(), "No stream info found in HLS manifest");
                                                playbackUrl = null;
                                            }

                                            PlaylistPayload payload;
                                            if (playbackUrl != null)
                                            {
                                                // mData and mMetadata are static and reset here, so
                                                // the lock stops two tasks from interleaving one
                                                // task's reset with another's reads until this
                                                // payload is built.
                                                synchronized (HlsManifestParser.class)
                                                {
                                                HlsManifestParser.mData = new ManifestParserData();
                                                HlsManifestParser.mMetadata = new HashMap<>();

                                                // Collect tag metadata and the first stream location.
                                                final StringBuilder lines = new StringBuilder();
                                                // The split pattern removes CRs before LFs and
                                                // collapses runs of LF into one, so blank lines in
                                                // LF-only text disappear. Each tag with a colon is
                                                // stored by name, so for
                                                // #EXT-X-STREAM-INF:BANDWIDTH=1 the key is the tag
                                                // and the value is BANDWIDTH=1. A later duplicate
                                                // tag overwrites an earlier one, and tags without a
                                                // colon are not stored.
                                                for (final String line : manifest.split("\\r?\\n+"))
                                                {
                                                    if (line.startsWith("#"))
                                                    {
                                                        final int colon = line.indexOf(':');
                                                        if (colon != -1)
                                                        {
                                                            HlsManifestParser.mMetadata.put(line.substring(0, colon), line.substring(colon + 1));
                                                        }
                                                    }
                                                    else if (TextUtils.isEmpty(HlsManifestParser.mData.mLocation))
                                                    {
                                                        HlsManifestParser.mData.mLocation = line;
                                                    }
                                                    lines.append(line);
                                                    lines.append('\n');
                                                }
                                                String playlist = lines.toString();
                                                // Drops the newline added after the last line, so
                                                // the lines A and B become the text A, LF, B with no
                                                // trailing LF.
                                                if (playlist.length() > 0)
                                                {
                                                    playlist = playlist.substring(0, playlist.length() - 1);
                                                }

                                                HlsManifestParser.getPollingUrl("#EXT-X-VELNODEX-ANALYTICS-URL", "Analytic");
                                                HlsManifestParser.getPollingUrl("#EXT-X-VELNODEX-PAUSE", "Pause");
                                                // The analytic URL is read from the shared data only
                                                // after the two getPollingUrl calls, and the session
                                                // identifier comes from the first match of
                                                // JSESSION_PATTERN's first group.
                                                final String analyticUrl = HlsManifestParser.mData.mAnalyticUrl;
                                                if (analyticUrl != null)
                                                {
                                                    final Matcher matcher = HlsManifestParser.JSESSION_PATTERN.matcher(analyticUrl);
                                                    if (matcher.find())
                                                    {
                                                        HlsManifestParser.mData.mSessionIdentifier = matcher.group(1);
                                                    }
                                                }

                                                URL locationUrl;
                                                try
                                                {
                                                    // A location that is relative or otherwise not a
                                                    // full URL becomes null here, so the session URL is
                                                    // not built.
                                                    locationUrl = new URL(HlsManifestParser.mData.mLocation);
                                                }
                                                catch (Throwable e)
                                                {
                                                    locationUrl = null;
                                                }

                                                // Without both a parsed location and a session
                                                // identifier, the location stays as the raw first
                                                // URI line and only an error is logged; the payload
                                                // is still built.
                                                if (locationUrl != null && HlsManifestParser.mData.mSessionIdentifier != null)
                                                {
                                                    // Rebuild the location as a session-scoped playlist URL.
                                                    final ManifestParserData data = HlsManifestParser.mData;
                                                    final String path = locationUrl.getPath();
                                                    // Drops the last path segment and appends .m3u8, so
                                                    // the path /a/b/c/index.m3u8 becomes /a/b/c.m3u8.
                                                    final String sessionPath = path.substring(0, path.lastIndexOf('/')) + ".m3u8";
                                                    final int port = locationUrl.getPort();
                                                    // getPort returns -1 when the URL has no explicit
                                                    // port, which gives an empty string, so no bare
                                                    // colon appears in the rebuilt URL.
                                                    data.mPort = (port != -1) ? ":" + port : "";
                                                    data.mScheme = locationUrl.getProtocol();
                                                    data.mHostNode = locationUrl.getHost();
                                                    data.mQueryString = locationUrl.getQuery();
                                                    // Only a query containing ss.sig= gets the extra
                                                    // parameter: the playback host is Base64-encoded
                                                    // without line breaks, then URI-encoded so
                                                    // characters such as = and + are escaped.
                                                    if (!TextUtils.isEmpty(data.mQueryString) && data.mQueryString.contains("ss.sig="))
                                                    {
                                                        data.mQueryString = data.mQueryString + "&yo.oh="
                                                                + Uri.encode(Base64.encodeToString(playbackUrl.getHost().getBytes(), Base64.NO_WRAP));
                                                    }
                                                    final StringBuilder location = new StringBuilder(data.mScheme);
                                                    location.append("://");
                                                    location.append(data.mHostNode);
                                                    location.append(data.mPort);
                                                    location.append(sessionPath);
                                                    location.append(";jsessionid=");
                                                    location.append(data.mSessionIdentifier);
                                                    if (!TextUtils.isEmpty(data.mQueryString))
                                                    {
                                                        location.append("?");
                                                        location.append(data.mQueryString);
                                                    }
                                                    data.mLocation = location.toString();
                                                }
                                                else
                                                {
                                                    Log.e(YoLog.getLogTag(), "Unable to build Location from components");
                                                }
                                                payload = new PlaylistPayload(HlsManifestParser.mData, playlist);
                                                }
                                            }
                                            else
                                            {
                                                payload = null;
                                            }
                                            // The payload is stored on the handler and read back
                                            // below, so the handler holds the last payload built,
                                            // including null, until the next manifest replaces it.
                                            rh.mPayload = payload;
                                        }
                                        else
                                        {
                                            YoLog.d(2, YoLog.getLogTag(), "Processing DASH manifest: " + request.mUrl);
                                            // Any successful body that does not start with the HLS
                                            // tag is treated as DASH XML. A parse exception or the
                                            // handler's error flag both give a null payload and so
                                            // the unchanged pass-through.
                                            final byte[] bytes = manifest.getBytes();
                                            final ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                                            final SAXParserFactory factory = SAXParserFactory.newInstance();
                                            PlaylistPayload payload;
                                            try
                                            {
                                                final SAXParser parser = factory.newSAXParser();
                                                final DashManifestHandler dashHandler = new DashManifestHandler();
                                                parser.parse(stream, dashHandler);
                                                if (dashHandler.mError)
                                                {
                                                    Log.e(YoLog.getLogTag(), "Velnodex MPD could not be parsed");
                                                    payload = null;
                                                }
                                                else
                                                {
                                                    // The DASH payload keeps the original text as its
                                                    // raw content, together with the location, analytic
                                                    // and pause URLs that the handler extracted.
                                                    payload = new PlaylistPayload(dashHandler.mLocation,
                                                            dashHandler.mAnalyticUrl, dashHandler.mPauseUrl, new String(bytes));
                                                }
                                            }
                                            catch (Throwable e)
                                            {
                                                Log.e(Constant.getLogTag(), "Failed to parse DASH manifest", e);
                                                payload = null;
                                            }
                                            rh.mPayload = payload;
                                        }

                                        // Process the returned playlist payload.
                                        final PlaylistPayload payload = rh.mPayload;

                                        // A payload's raw text becomes the new body, so the client
                                        // receives the rebuilt playlist instead of the upstream
                                        // bytes.
                                        if (payload != null)
                                        {
                                            // Replace the content with the modified version.
                                            final byte[] content = response.mContent = payload.mRaw.getBytes();
                                            final Map<String, List<String>> headers = response.mHeaderMap;
                                            // Content-Length must match the replacement body, so a
                                            // 900-byte raw playlist is announced as 900.
                                            // Content-Encoding is removed because these bytes come
                                            // straight from a String and are not encoded.
                                            headers.put("Content-Length", Collections.singletonList(Integer.toString(content.length)));
                                            headers.remove("Content-Encoding");

                                            // write to 'out'
                                            int writeLen = response.writeTo(out);
                                            // The recorded length is what writeTo reports, not the
                                            // length of the body alone.
                                            result = new Result(ContentType.MASTER_PLAYLIST, writeLen);
                                        }
                                        else
                                        {
                                            Log.e(YoLog.getLogTag(), "Unable to process master manifest");
                                            // A null result makes the check below write the
                                            // original response unchanged.
                                            result = null;
                                        }
                                    }
                                    if (result == null)
                                    {
                                        // Pass the original response through unchanged.
                                        int writeLen = response.writeTo(out);
                                        // The pass-through keeps the label chosen at the start,
                                        // MASTER_PLAYLIST when a handler is present, with the
                                        // written byte count.
                                        result = new Result(contentType, writeLen);
                                    }
                                }
                                else
                                {
                                    // Not processing the response content.
                                    final List<String> headers = response.getHeader("Content-Type");
                                    String header = "";
                                    if (headers != null)
                                    {
                                        header = headers.get(0);
                                    }
                                    // Lower-casing lets application/vnd.apple.mpegURL match, and
                                    // contains also accepts values with parameters such as a
                                    // charset.
                                    header = header.toLowerCase();
                                    if (header.contains("application/x-mpegurl"))
                                    {
                                        contentType = ContentType.MEDIA_PLAYLIST;
                                    }
                                    else if (header.contains("application/vnd.apple.mpegurl"))
                                    {
                                        contentType = ContentType.MEDIA_PLAYLIST;
                                    }
                                    else if (header.contains("video/mp2t"))
                                    {
                                        contentType = ContentType.SEGMENT;
                                    }
                                    else
                                    {
                                        // default
                                        contentType = ContentType.SEGMENT;
                                    }
                                    // Write the response to 'out'
                                    int writeLen = response.writeTo(out);
                                    // The body is written unchanged; only the label and the
                                    // written byte count go into the result.
                                    result = new Result(contentType, writeLen);
                                }
                            }
                            else
                            {
                                // Write out the HTTP response to the requestor.
                                if (response.mError == ResponseErrorCode.NONE)
                                {
                                    // When the response carries a transport error, nothing is
                                    // written, and the client sees the connection close once the
                                    // reader is closed below.
                                    response.writeTo(out);
                                }
                                Log.e(Constant.getLogTag(), "proxy HTTP response was NOT successful, status: " +
                                                            statusCode + ", error code: " + response.mError);
                            }
                            // Release resources held by the response.
                            response.close();
                            // Closing the reader also closes the socket's input stream and so the
                            // socket. The event that follows reports the upstream status and error
                            // with the result's type, length and validation.
                            try
                            {
                                in.close();
                            }
                            catch (IOException ignored) {}

                            // Create event trace with the HTTP response code and content length.
                            proxy.notify(new TransferDetails(request.mUrl, result.mType,
                                    responseCode, response.mError, result.mLength,
                                    System.currentTimeMillis() - start, -1, result.mValidation));
                        }
                    });
                }
                else
                {
                    // Reached when decodeRequest yields an empty request line; the event uses a
                    // status of -1 and a byte count of 0.
                    Log.e(Constant.getLogTag(), "proxy did not make HTTP request : " + ResponseErrorCode.ERR_MALFORMED_URL);

                    // Create event trace with the error code.
                    final ProxyServer self = ProxyServer.this;
                    // A second decode reads further from the same reader with no header map, and
                    // whatever it returns becomes the URL field of the event.
                    final String header = HttpRequest.decodeRequest(in, null);
                    self.notify(new TransferDetails(header, ContentType.UNKNOWN, -1,
                            ResponseErrorCode.ERR_MALFORMED_URL, 0,
                            System.currentTimeMillis() - start, 0, TransferDetails.ContentValidation.NO_ERROR));
                    try
                    {
                        // The socket is closed directly, because no response listener exists on
                        // this path to close it.
                        s.close();
                    }
                    catch (IOException ignored) {}
                }
            }
            catch (final Exception e)
            {
                // Some exceptions have no message, so toString stands in for it to keep the log
                // line informative.
                final String exndMsg = (e.getMessage() != null) ? e.getMessage() : e.toString();

                Log.e(Constant.getLogTag(), exndMsg);
                for (final StackTraceElement ste : e.getStackTrace())
                {
                    Log.e(Constant.getLogTag(), ste.toString());
                }
                final ProxyServer self = ProxyServer.this;
                // The failure event has an empty URL, status -1, no error code and zero duration,
                // so listeners can tell it apart from a real transfer only by these values.
                self.notify(new TransferDetails("", ContentType.UNKNOWN, -1,
                        ResponseErrorCode.NONE, 0, 0L, 0, TransferDetails.ContentValidation.NO_ERROR));
                try
                {
                    s.close();
                }
                catch (IOException ignored) {}
            }
        }

        /**
         * Gives the anonymous response listener access to the enclosing proxy, whose fields and
         * notify it needs.
         */
        final ProxyServer getProxyServer()
        {
            return ProxyServer.this;
        }
    }

    /**
     * Pairs the content label with the number of bytes written for one transfer; the event built
     * at the end of each request reads its fields.
     */
    public static final class Result
    {
        /**
         * Holds the count returned by writeTo, or the upstream Content-Length (0 if absent) when a
         * response is not successful.
         */
        public final int mLength;
        public final TransferDetails.ContentType mType;
        public final TransferDetails.ContentValidation mValidation;

        /**
         * Validation is always set to NO_ERROR, because no check of the content is made here.
         */
        public Result(final ContentType t, final int l)
        {
            mValidation = TransferDetails.ContentValidation.NO_ERROR;
            mLength = l;
            mType = t;
        }
    }
}
