package com.sky.core.player.sdk.injection

import com.sky.core.player.sdk.core.CoreSDK

/**
 * The app's name for the SDK facade that [CoreSDK] holds.
 */
typealias PlayerSdk = CoreSDK
