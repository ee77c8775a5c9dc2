/*
 * Defines string constants that label media content as audio or video.
 */
package com.mparticle.media.events

public object ContentType {
    public const val AUDIO: String = "Audio"
    public const val VIDEO: String = "Video"
}
