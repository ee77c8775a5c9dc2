/*
 * Exception carrying a DomainError so it can travel through exception-based flows.
 */
package com.ralvolin.domain.purchases.usecase

import o9.DomainError

internal data class GetPassException(val domainError: DomainError) : Exception()
