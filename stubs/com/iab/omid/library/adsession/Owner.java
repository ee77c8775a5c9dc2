// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): which layer reports the events.
package com.iab.omid.library.adsession;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
