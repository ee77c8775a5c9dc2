// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): the player's screen state.
package com.iab.omid.library.adsession.media;

public enum PlayerState {
    MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN
}
