/*
 * Supplies a listings repo; the listings interactor asks for one on each remote fetch.
 */
package com.selnelix.domain.tvguide.cache

interface TvGuideListingsRepoFactory {
    fun createListingsRepo(): TvGuideListingsRepo
}
