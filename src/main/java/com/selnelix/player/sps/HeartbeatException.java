/*
 * Checked exception that adds no state or behaviour; its type alone carries meaning.
 */
package com.selnelix.player.sps;

public class HeartbeatException extends Exception {
}
