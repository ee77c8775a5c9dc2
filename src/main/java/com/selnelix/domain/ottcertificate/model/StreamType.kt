/*
 * Names the stream kinds a certificate lookup can be made for.
 */
package com.selnelix.domain.ottcertificate.model

enum class StreamType {
    LINEAR, VOD, NONE
}
