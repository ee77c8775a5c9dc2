/*
 * Exception with no message, cause or fields of its own.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

class WhosWatchingException : Exception()
