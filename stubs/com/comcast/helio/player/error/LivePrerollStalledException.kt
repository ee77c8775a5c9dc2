// Stand-in for the helio player SDK's error raised when a live pre-roll stops making progress (com.comcast.helio.player.error.LivePrerollStalledException, not served).
package com.comcast.helio.player.error

class LivePrerollStalledException(message: String? = null) : Exception(message)
