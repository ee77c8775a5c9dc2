/*
 * Keeps the expiration badge in step with an asset stream while its view is attached. Each emitted
 * asset is converted to a UI model. The badge text is then set to assetId, and the badge is shown
 * with its availability text, or hidden when there is none.
 */
package com.selnelix.corecomponents.view.widget.expirationbadge

import com.selnelix.domain.convert.ListConverter
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class ExpirationBadgePresenterImpl(val view: ExpirationBadgeContract.ExpirationBadgeActions,
                                   private val assetObservable: Observable<Any>,
                                   private val converterToUiModel: ListConverter<Any, ExpirationBadgeUiModel>,
                                   private val assetId: String?) : ExpirationBadgeContract.ExpirationBadgePresenter {

    private var subscription: Disposable? = null

    override fun onAttach() {
        // Disposing any earlier subscription stops a repeated attach from feeding two streams into
        // the view.
        subscription?.dispose()
        // An error from the stream is only logged, and the view keeps whatever state it last had.
        subscription = assetObservable.subscribe(
                { asset ->
                    val uiModel = converterToUiModel.map(asset)
                    view.setBadgeText(assetId)
                    showAvailabilityInfo(uiModel.availabilityInfo)
                },
                { Timber.e(it) }
        )
    }

    private fun showAvailabilityInfo(availabilityInfo: String?) {
        // Null, empty or whitespace-only text hides the badge. For example, "  " hides it and "3
        // days" shows it.
        if (!availabilityInfo.isNullOrBlank()) {
            view.setDaysLeft(availabilityInfo)
            view.show()
        } else {
            view.hide()
        }
    }

    override fun onDetach() {
        subscription?.dispose()
    }

}
