/*
 * Pairs a presenter that starts or retries a load with a view offering one method per outcome the
 * presenter can show.
 */
package com.selnelix.precs

import com.selnelix.data.model.CatalogData

interface PRecsContract {

    interface Presenter {
        fun onStart()
        fun onRetry()
    }

    interface View {
        fun hideOfflineOverlay()
        fun showContent()
        fun showConnectionError()
        fun showSignIn()
        fun showErrorMessage(message: String)
        fun showCatalog(catalogData: CatalogData)
        fun showSection(section: String)
    }
}
