package com.selnelix.domain.account.error

/**
 * Exception to throw when a use case requires a user to be logged in, but they're not.
 */
class NotLoggedInException : Throwable()
