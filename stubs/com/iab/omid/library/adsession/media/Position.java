// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): where an ad stands in its break.
package com.iab.omid.library.adsession.media;

public enum Position {
    PREROLL, MIDROLL, POSTROLL, STANDALONE
}
