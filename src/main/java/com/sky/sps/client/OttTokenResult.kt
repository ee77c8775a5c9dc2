package com.sky.sps.client

/**
 * Outcome of one OTT token request: [OttTokenSuccess] or [OttTokenFailure].
 */
interface OttTokenResult
