package com.selnelix.util;

/**
 * What the player hands to the watch-status update (PlayerStateContract.updateWatchStatus).
 */
public class WatchStatusArgs {
}
