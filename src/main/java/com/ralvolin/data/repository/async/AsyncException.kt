/*
 * Exception pairing a DomainError kind with the throwable that caused it.
 */
package com.ralvolin.data.repository.async

import o9.DomainError

internal class AsyncException(val error: DomainError.DomainErrorKind, originalError: Throwable) : RuntimeException(originalError)
