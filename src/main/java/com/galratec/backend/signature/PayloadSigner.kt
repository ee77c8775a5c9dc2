package com.galratec.backend.signature

/**
 * Signs input payload.
 */
interface PayloadSigner {
  /**
   * Returns the signature of [payload].
   */
  fun sign(payload: String): String
}
