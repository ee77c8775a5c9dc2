/*
 * A stateless singleton exception marking that a forced update is required, reused as one
 * instance.
 */
package com.selnelix.error

object ForcedUpdateRequiredException : Exception()
