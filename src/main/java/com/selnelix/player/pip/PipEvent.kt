/*
 * The kinds of pending, non-ErrorModel screens that PiP can show.
 */
package com.selnelix.player.pip

sealed class PipEvent {
    class OttCertificate(val ottCertificate: String): PipEvent()
    class DefaultError() : PipEvent()
}
