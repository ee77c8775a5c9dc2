package com.galratec.backend.signature

import okhttp3.Response

/**
 * Verifies HTTP [Response]s.
 */
interface ResponseSignatureVerifier {
  /**
   * Check if [response] is valid.
   */
  fun isValid(
    response: Response,
    responseBody: String,
    apiVersion: String,
  ): Boolean
}
