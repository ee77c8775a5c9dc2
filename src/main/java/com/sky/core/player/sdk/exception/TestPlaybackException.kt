/*
 * Exception for test playback whose message is the text passed in.
 */
package com.sky.core.player.sdk.exception

class TestPlaybackException(private var msg: String) : Exception(msg)
