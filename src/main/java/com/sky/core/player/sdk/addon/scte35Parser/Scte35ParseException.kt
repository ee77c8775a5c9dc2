/*
 * Throwable subclass for SCTE-35 parse failures, holding a message and optionally the cause.
 */
package com.sky.core.player.sdk.addon.scte35Parser

class Scte35ParseException : Throwable {
    constructor(detailMessage: String) : super(detailMessage)
    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)
}
