package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.OvpException

/**
 * A function object that forwards each OvpException to the given impl's ovpErrorOccurred.
 */
internal class OvpErrorHandler(impl: SessionPrecursorImpl) : (OvpException) -> Unit by (impl::ovpErrorOccurred)
