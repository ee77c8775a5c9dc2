package com.galratec.backend.signature

import okhttp3.Interceptor

/**
 * Interceptor that handles request and response signatures.
 */
interface SignatureInterceptor : Interceptor
