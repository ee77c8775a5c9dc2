package com.sky.core.player.sdk.di

import java.util.UUID

/**
 * Function type for checking if a crypto scheme is supported.
 *
 * Default implementation uses MediaDrm.isCryptoSchemeSupported.
 */
internal typealias CryptoSchemeSupportedFunction = (UUID) -> Boolean
