package com.velnodex.util.net;

import android.text.TextUtils;
import android.util.Log;

import com.velnodex.util.Constant;
import com.velnodex.util.Constant.ResponseErrorCode;
import com.velnodex.util.ConversionUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * Container for the HTTP Response. The Response is received in an input producing a byte[] array.
 */
public final class HttpResponse
{
	/**
	 * Headers left out by getHeaderString(); the match is case-sensitive against the stored keys.
	 */
	public static final List REMOVE_RESPONSE_HEADERS = Collections.singletonList("Transfer-Encoding");

	/**
	 * Container for HTTP response headers
	 */
	public TreeMap mHeaderMap;

	/**
	 * Cached body; once set, getContent() returns it without touching the stream again.
	 */
	public byte[] mContent;
	public InputStream mResponseStream;

	public ResponseErrorCode mError;
	public final String mStatusMessage;
	public int mStatus;

	/**
	 * Constructor
	 *
	 * @param code int HTTP status code
	 * @param status String HTTP status message, important so not re-used for the error constructor.
	 */
	public HttpResponse(final int code, final String status)
	{
		// The two shorter constructors leave mResponseStream null and the headers empty.
		mHeaderMap = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
		mError = ResponseErrorCode.NONE;
		mStatus = 0;

		mStatus = code;
		mStatusMessage = status;
	}

	/**
	 *
	 * @param errorCode
	 * 			ResponseErrorcode HTTP error condition.
	 * @param code
	 * 			int HTTP status code
	 * @param status
	 * 			String HTTP status message
	 */
	public HttpResponse(final ResponseErrorCode errorCode, final int code,
					 final String status)
	{
		this(code,status);
		mError = errorCode;
	}

	/**
	 * Constructor
	 *
	 * @param headerMap Map Container for the HTTP header attributes.
	 * @param istream InputStream Input stream for the response entity. (typically a socket stream)
	 * @param code int HTTP status code.
	 * @param status String HTTP status code message.
	 */
	public HttpResponse(final Map<String, List<String>> headerMap,
						final InputStream istream, final int code,
						final String status)
	{
		this(code, status);
		// Store the HTTP headers in a map. The given headerMap may contain a null key so, skip
		// these entries
		mHeaderMap = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
		// A TreeMap ordered by CASE_INSENSITIVE_ORDER cannot hold a null key, such as the
		// status-line entry from HttpURLConnection, and its lookups ignore case.
		Iterator<Map.Entry<String, List<String>>> iter = headerMap.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, List<String>> entry = iter.next();
			if (entry.getKey() != null)
			{
				mHeaderMap.put(entry.getKey(), entry.getValue());
			}
		}

		// If gzipped data is found, then setup the GZIPInputStream
		List<String> responseType = getHeader("Content-Encoding");
		if (responseType != null)
		{
			// Only the first Content-Encoding value is checked, ignoring case.
			String data = responseType.get(0).toLowerCase();
			if (data.contains("gzip"))
			{
				try
				{
					// GZIPInputStream reads the gzip header here; if that fails, the raw stream is
					// kept and the body comes back still compressed.
					mResponseStream = new GZIPInputStream(istream);
				}
				catch (IOException e)
				{
					mResponseStream = istream;
				}
			}
			else
			{
				mResponseStream = istream;
			}
		}
		else
		{
			mResponseStream = istream;
		}
	}

	/**
	 * Close and release resources.
	 */
	public void close()
	{
		if (mResponseStream != null)
		{
			try
			{
				mResponseStream.close();
				// The field is cleared only when close succeeds.
				mResponseStream = null;
			}
			catch (Exception e)
			{
				// Throw away exceptions
			}
		}

		// After clearing, getHeader returns null for every name.
		if (mHeaderMap != null)
		{
			mHeaderMap.clear();
		}
	}

	/**
	 * Return the content as a byte[] array.
	 * Data is immediately returned, if it already exists. If this is the first call, the data is read
	 * an internal cache is setup, such that further calls return immediately. Once the internal cache
	 * is created, the header is updated with content length and encoding info.
	 *
	 * @return byte[] The byte[] array containing the HTTP Response.
	 */
	public byte[] getContent()
	{
		// The empty array left by a failed read is also cached, so a failed read is not retried.
		if (mContent != null)
		{
			return mContent;
		}

		// The content is not held in the internal cache so, initiate the reading of the response
		// stream
		ByteArrayOutputStream boutStream = new ByteArrayOutputStream();
		try
		{
			byte[] buffer = new byte[65536];
			int len = 0;
			// Reads to the end of the stream; with gzip the bytes are already decompressed.
			while ((len = mResponseStream.read(buffer)) != -1)
			{
				boutStream.write(buffer, 0, len);
			}
			boutStream.flush();
			mContent = boutStream.toByteArray();
			boutStream.close();

			// Update the content details in the response header
			mHeaderMap.put("Content-Length",
					Collections.singletonList(Integer.toString(mContent.length)));
			// The cached bytes are decoded, so the encoding header is dropped; Content-Length now
			// gives their size, e.g. 1234 decoded bytes give "1234".
			mHeaderMap.remove("Content-Encoding");
		}
		catch (Exception e)
		{
			ResponseErrorCode err = ResponseErrorCode.ERR_READ_STREAM;
			Log.e(Constant.getLogTag(), "getContent exception: "
							  + e.getMessage());

			// error encountered whilst reading the stream, record the error
			// and return empty content.
			mError = err;
			mContent = new byte[0];
		}

		return mContent;
	}

	/**
	 * Returns the content length. Should the data already have been read, then the internal
	 * cache contains the content and, it's length can be returned. Otherwise the value of the
	 * Content-Length header is returned, or null if there is none.
	 *
	 * @return Integer The length of the content.
	 */
	public Integer getContentLength()
	{
		// Before getContent() this is the header value, which for a gzip body is the compressed
		// size.
		if (mContent != null)
		{
			return mContent.length;
		}
		else
		{
			List<String> list = getHeader("Content-Length");
			return (list == null ? null : ConversionUtils.toInteger(list.get(0)));
		}
	}

	public List<String> getHeader(final String name)
	{
		// The lookup ignores case; it returns null when there are no headers or no such header.
		return (mHeaderMap == null ? null : (List<String>) mHeaderMap
				.get(name));
	}

	/**
	 * Get the response header as a byte[].
	 *
	 * @return byte[] The response header.
	 */
	public byte[] getHeaderString()
	{
		StringBuilder responseHeader = new StringBuilder();
		// The status line always says HTTP/1.1, whatever version the response came with.
		responseHeader.append("HTTP/1.1 ").append(mStatus);
		responseHeader.append(" ").append(mStatusMessage).append("\r\n");

		Set<Map.Entry<String,List>> entrySet = mHeaderMap.entrySet();
		Iterator<Map.Entry<String,List>> iter = entrySet.iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, List> entry = iter.next();
			if(((String) HttpResponse.REMOVE_RESPONSE_HEADERS.get(0)).equalsIgnoreCase(entry.getKey())){
                continue;
            }

			// Several values go out on one line as List.toString() without its brackets: [a, b]
			// becomes "a, b".
			responseHeader.append(entry.getKey()).append(": ").append(
					((List) entry.getValue()).toString().substring(1, ((List) entry.getValue()).toString().length() - 1))
					.append("\r\n");
		}

		responseHeader.append("\r\n");

		// Uses the platform default charset.
		return responseHeader.toString().getBytes();
	}

	public void updateCookieStore(final CookieStore cookieStore, final String accessPath)
	{
		if( mHeaderMap == null)
		{
			return;
		}

		List<String> cookiesList = (List<String>) mHeaderMap.get("Set-Cookie");
		if(cookiesList != null)
		{
			for(String cookieString : cookiesList)
			{
				try
				{
					//One entry List is returned if the cookie parse succeeds, else an empty list.
					//NullPointerException from this API call.
					List<HttpCookie> cookie = HttpCookie.parse(cookieString);

					if(cookie != null && !cookie.isEmpty())
					{
						HttpCookie internelCookie = cookie.get(0);
						// cookies can be sent without the domain attribute,
						// in which case the access path is used as the domain

						if(TextUtils.isEmpty(internelCookie.getDomain()))
						{
							// A cookie with no domain gets accessPath, which also becomes the URI
							// the cookie is stored under.
							internelCookie.setDomain(accessPath);
						}
						cookieStore.add(new URI(internelCookie.getDomain()), internelCookie);
					}
				}
				catch(NullPointerException | IllegalArgumentException e)
				{
					// do nothing
					// bad cookie data
				}
				catch (URISyntaxException e)
				{
					// do nothing
					// bad formedness
				}
			}
		}
	}

	/**
	 * Write the contents of the HTTP Response to an output stream.
	 *
	 * @param os
	 *			DataOutputStream output stream.
	 *
	 * @return   int The number of bytes written.
	 */
	public int writeTo(final DataOutputStream os)
	{
		int length = 0;

		/*
		 * create a byte buffer to hold chunks of data, write header info to the output stream, then proceed to
		 * write what we have, either from the getContent call or the input stream that may be held
		 * in mResponseStream
		 */
		try
		{
			/*
			 * if we're reading off an input stream, and the data is in gzip format, then it needs to be
			 * pulled into memory
			 */
			List<String> responseType = getHeader("Content-Encoding");
			// A gzip body is read fully first, so the decoded bytes and updated headers are what
			// get written.
			if (responseType != null)
			{
				String data = responseType.get(0).toLowerCase();
				if (data.contains("gzip"))
				{
					getContent();
				}
			}

			// The headers must be written after that read, so Content-Length matches the bytes
			// that follow.
			os.write(getHeaderString());

			// The returned length counts body bytes only, not header bytes.
			if (mContent != null)
			{
				// Content available in the internal cache, so write it out
				os.write(mContent);
				length = mContent.length;
			}
			else
			if (mResponseStream != null)
			{
				// No content available, read off the response stream
				byte[] buffer = new byte[65536];
				int l;
				l = mResponseStream.read(buffer);
				while (l != -1)
				{
					length += l;
					os.write(buffer, 0, l);
					l = mResponseStream.read(buffer);

				}
			}
			os.flush();
		}
		catch (Exception e)
		{
			Log.e(Constant.getLogTag(), "******* writeTo exception: "
							  + e.getMessage());
			// The failure is only recorded; the length returned may not match what reached the
			// stream.
			mError = ResponseErrorCode.ERR_READ_STREAM;
		}

		return length;
	}
}
