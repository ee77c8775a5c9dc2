// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): why a view over the ad is allowed.
package com.iab.omid.library.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
}
