package com.dortano.core.initializers.syncprecondition

/**
 * A check run before start-up goes on: it answers where to go instead, or null to go on as planned.
 */
interface SyncPrecondition<T> {
    suspend operator fun invoke(): T?
}
