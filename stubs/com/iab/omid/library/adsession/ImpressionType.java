// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): what counts as an impression.
package com.iab.omid.library.adsession;

public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER
}
