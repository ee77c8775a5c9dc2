/*
 * Maps the two play-origin constants to strings that each start with a semicolon, which
 * getPlayOrigin returns unchanged.
 */
package com.selnelix.domain.playorigin;

public enum PlayOriginType {

    DETAILS(";playOriginDetails"),
    PLAYER(";playOriginPlayer");

    private final String playOrigin;

    PlayOriginType(String playOrigin) {
        this.playOrigin = playOrigin;
    }

    public final String getPlayOrigin() {
        return playOrigin;
    }
}
