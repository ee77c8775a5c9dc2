package com.velnodex.android.xml;

/**
 * Common base class for VAST/VMAP XML Response payloads
 * Use {@link #equals(Object)} to test for equality
 */
public abstract class AnalyticPayload
{
	/**
	 * The array reference is stored as given, so later changes to the caller's array show through
	 * mRaw.
	 */
	public final byte[] mRaw;
	public final boolean mIsVast;
	public final int mRetry;

	/**
	 * Constructor
	 * 
	 * @param raw
	 *            byte[] Raw data received
	 * 
	 * @param retry
	 *            int Retry interval in milliseconds
	 * 
	 * @param isVast
	 *            boolean true if this is a VAST response, otherwise VMAP
	 */
	public AnalyticPayload(final byte[] raw, final int retry, final boolean isVast)
	{
		mRaw = raw;
		mIsVast = isVast;
		mRetry = retry;
	}
}
