/*
 * Error type whose one case, an object, signals a deep-link fetch timeout.
 */
package com.ralvolin.domain.deeplink.entity

sealed class FetchDeepLinkError : Exception() {

    object FetchDeepLinkTimeOutError : FetchDeepLinkError()
}
