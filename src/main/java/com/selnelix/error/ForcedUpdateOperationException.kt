/*
 * A stateless singleton exception for the forced-update operation case, reused as one instance.
 */
package com.selnelix.error

object ForcedUpdateOperationException : Exception()
