package com.velnodex.util.net;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Container for the HTTP Request and URL.
 */
public final class HttpRequest
{
	public String mUrl;
    public Map<String, String> mHeaderMap = new HashMap<String, String>();

	// timeouts, in ms
    public int mConnectTimeout = 5000;
    public int mReadTimeout = 5000;
    public int mRequestTimeout = 15000;

    /**
     * Reads request lines up to the first blank line and returns the request target with one
     * leading '/' removed. For example, 'GET /a/b HTTP/1.1' gives 'a/b'. A header line that splits
     * into exactly two parts on ':' goes into vars, when vars is not null, with the value's
     * leading space kept: 'Accept: x' gives ' x'. A line with more colons, such as 'Host: h:80',
     * is skipped. Any exception ends reading and returns the empty target.
     */
    public static String decodeRequest(BufferedReader istream, HashMap vars)
    {
        String url = "";
        try
        {
            String t;
            StringTokenizer tok;
            int n = 0;
            while ((t = istream.readLine()) != null)
            {
                tok = new StringTokenizer(t);
                // A line of only whitespace also counts as blank.
                if (!tok.hasMoreTokens())
                {
                    // A blank line ends the request headers
                    break;
                }

                if (n == 0)
                {
                    String[] s1 = t.split(" ");
                    url = s1[1];
                }
                else
                {
                    String[] s2 = t.split(":");
                    if (s2.length == 2 && vars != null)
                        vars.put(s2[0], s2[1]);
                }
                n++;
            }
            //Strip leading /
            if(url.startsWith("/")){
                url = url.substring(1);
            }
        }
        catch (Exception e)
        {
            return "";
        }
        return url;
    }
	/**
	 * Constructor.
	 *
	 * @param url
	 *			String The HTTP URL.
	 */
	public HttpRequest(final String url)
	{
		mUrl = url;
	}

	/**
	 * Constructor.
	 *
	 * @param url
	 *			String The HTTP URL.
	 *
	 * @param userAgent
	 *			String The User-Agent string.
	 */
	public HttpRequest(final String url, final String userAgent)
	{
		this(url);

		// A null or empty user agent adds no header.
		if (!TextUtils.isEmpty(userAgent))
		{
			mHeaderMap.put("User-Agent", userAgent);
		}
	}

	/**
	 * Constructor.
	 *
	 * @param url
	 *			String The HTTP URL.
	 *
	 * @param headerMap
	 *			HashMap   Container for the header attributes.
	 */
	public HttpRequest(final String url, final HashMap headerMap, int connecTimeout, int readTimeout, int requestTimeout)
	{
		// The given map replaces the default one, so it is used as it is, with no User-Agent
		// added.
		this(url, connecTimeout, readTimeout, requestTimeout);
		mHeaderMap = headerMap;

	}

	/**
	 * Constructor.
	 *
	 * @param url
	 *			String The HTTP URL.
	 *
	 * @param connecTimeout
	 *          int Connection timeout
	 *
	 * @param readTimeout
	 *          int Socket timeout
	 *
	 * @param requestTimeout
	 *          int Request timeout
	 */
	public HttpRequest(final String url, int connecTimeout, int readTimeout, int requestTimeout)
	{
		// The empty user agent means no User-Agent header is set here.
		this(url, "");
		this.mConnectTimeout = connecTimeout;
		this.mReadTimeout = readTimeout;
		this.mRequestTimeout = requestTimeout;
	}

	/**
	 * Returns the connection timeout in ms.
	 *
	 * @return int Connection timeout.
	 */
	public int getConnectTimeout()
	{
		return mConnectTimeout;
	}

	/**
	 * Returns the header as a Map object.
	 *
	 * @return Map Header attributes.
	 */
	public Map<String, String> getHeaderMap()
	{
		return mHeaderMap;
	}

	/**
	 * Returns the HTTP socket timeout in ms.
	 *
	 * @return int Socket timeout.
	 */
	public int getReadTimeout()
	{
		return mReadTimeout;
	}

	public int getRequestTimeout() { return mRequestTimeout; }

	/**
	 * Returns the URL.
	 *
	 * @return String The URL.
	 */
	public String getUrl()
	{
		return mUrl;
	}

	/**
	 * Sets the HTTP URL.
	 *
	 * @param url
	 *          String The HTTP URL.
	 */
	public void seturl(final String url)
	{
		mUrl = url;
	}
}
