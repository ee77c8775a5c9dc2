// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): the kind of creative measured.
package com.iab.omid.library.adsession;

public enum CreativeType {
    DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO
}
