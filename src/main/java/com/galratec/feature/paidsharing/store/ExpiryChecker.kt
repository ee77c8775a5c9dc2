package com.galratec.feature.paidsharing.store

/**
 * Checks whether an expiry time has passed.
 */
interface ExpiryChecker {

  /**
   * Accepts null; how a missing expiry time is treated is left to implementations.
   */
  fun isExpired(expiryTime: Long?): Boolean
}
