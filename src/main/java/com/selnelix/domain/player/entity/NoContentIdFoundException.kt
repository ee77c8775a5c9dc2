/*
 * Plain Exception subclass carrying no message or cause of its own.
 */
package com.selnelix.domain.player.entity

class NoContentIdFoundException : Exception()
