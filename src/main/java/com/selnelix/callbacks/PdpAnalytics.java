/*
 * Exposes one boolean check, allow, whose meaning rests with implementers.
 */
package com.selnelix.callbacks;

public interface PdpAnalytics {

    boolean allow();

}
