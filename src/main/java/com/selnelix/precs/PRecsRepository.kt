/*
 * Declares a one-shot catalog fetch for a section, with a refresh flag.
 */
package com.selnelix.precs

import com.selnelix.data.model.CatalogData
import io.reactivex.Single

interface PRecsRepository {
    fun fetchCatalog(sectionNavigation: String, forceRefresh: Boolean): Single<CatalogData>
}
