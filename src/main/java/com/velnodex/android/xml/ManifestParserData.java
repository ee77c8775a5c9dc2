package com.velnodex.android.xml;

/**
 * Container class for ManifestParser data on the request URL.
 */
public final class ManifestParserData
{
    /**
     * Plain holder filled field by field; any field stays null until set.
     */
    public String mScheme;
    public String mLocation;
    public String mQueryString;
    public String mSessionIdentifier;
    public String mHostNode;
    public String mPort;
    // pause url exists in MASTER, default if null is nofill
    public String mPauseUrl;
    public String mAnalyticUrl;
}
