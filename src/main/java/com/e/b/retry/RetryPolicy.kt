/*
 * The three retry outcomes: retry later, check the network first, or log in first.
 */
package com.e.b.retry

enum class RetryPolicy {
    RETRY_LATER,
    CHECK_NETWORK_THEN_RETRY,
    LOGIN_THEN_RETRY
}
