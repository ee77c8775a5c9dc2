// Stand-in for the helio player SDK's error raised when main content stops making progress (com.comcast.helio.player.error.MainContentStalledException, not served).
package com.comcast.helio.player.error

class MainContentStalledException(message: String? = null) : Exception(message)
