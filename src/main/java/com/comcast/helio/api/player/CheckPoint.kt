/*
 * Pairs a time with an available amount; both fields are mutable.
 */
package com.comcast.helio.api.player

internal data class CheckPoint(var time: Long, var available: Long)
