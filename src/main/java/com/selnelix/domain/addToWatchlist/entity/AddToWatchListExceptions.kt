/*
 * Groups the failures a watchlist add or remove can report, each mapped by WatchlistErrorHandler
 * to a state change and event.
 */
package com.selnelix.domain.addToWatchlist.entity

class AddToWatchListExceptions {
    class AlreadyInWatchListException : Exception()
    class NotInWatchListException : Exception()
    class WatchlistFullException : Exception()
    class UuidNotFoundException : Exception()
    class TokenExpiredException : Exception()
    class InternalErrorException : Exception()
}
