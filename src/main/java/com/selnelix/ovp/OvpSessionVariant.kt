/*
 * Sealed root whose subclasses, such as OvpPlaybackSetup, stay in this module.
 */
package com.selnelix.ovp

sealed class OvpSessionVariant : OvpUtils()
