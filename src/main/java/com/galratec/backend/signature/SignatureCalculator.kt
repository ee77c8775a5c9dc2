package com.galratec.backend.signature

import java.time.Instant
import okhttp3.Request
import okhttp3.Response

/**
 * Calculates the signatures of HTTP requests and responses.
 */
interface SignatureCalculator {
  /**
   * Calculates the signature for outgoing [request] using [headers].
   */
  fun computeRequestSignature(
    request: Request,
    headers: Map<String, String>,
  ): String

  /**
   * Calculates the digest for outgoing [request].
   */
  fun computeRequestDigest(request: Request): String

  /**
   * Calculates the signature for [response].
   */
  fun computeResponseSignature(
    response: Response,
    body: String,
    timestamp: Instant,
    cloud9RequestId: String,
  ): String
}
