/*
 * Associates each text track format with a MIME type string and a schema id.
 */
package com.comcast.helio.track

enum class TextTrackFormatType(val mimeType: String, val schemaId: String) {
    WebVTT("", "urn:mpeg:dash:role:2011"),
    CEA("application/cea-[67]08", "")
}
