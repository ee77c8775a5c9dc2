/*
 * Turns PIN navigation events from a flow into screen changes, reading the product from the host
 * activity before each event is handled.
 */
package com.ralvolin.ui.iap.pin

import androidx.lifecycle.lifecycleScope
import com.ralvolin.ui.iap.agerating.ChooseAgeRatingActivity
import com.ralvolin.ui.iap.carousel.NowProduct
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class PinNavigationCollector(private val fragment: PinViewFragment) : FlowCollector<PinViewModel.PinNavigationEvent?> {
    override suspend fun emit(value: PinViewModel.PinNavigationEvent?) {
        fragment.requireActivity().let { activity ->
            val nowProduct: NowProduct = PinViewActivity.getNowProduct(activity)
            // A null event matches no branch, so nothing happens, although the product has already
            // been read.
            when (value) {
                is PinViewModel.PinNavigationEvent.ChangePin -> fragment.startActivity(ChangePinActivity.createIntent(activity, nowProduct))
                is PinViewModel.PinNavigationEvent.ChooseAgeRating -> {
                    fragment.startActivity(ChooseAgeRatingActivity.createIntent(activity, nowProduct))
                    // Finishing right after starting age rating removes this screen from the back
                    // stack, so back does not return to it.
                    fragment.requireActivity().finish()
                }
                is PinViewModel.PinNavigationEvent.ShowUpsell -> {
                    // The upsell suspends, so it runs in the view's lifecycle scope; if the view
                    // is destroyed first, the coroutine is cancelled and the activity is not
                    // finished.
                    fragment.viewLifecycleOwner.lifecycleScope
                        .launch {
                            fragment.ultraBoostUpsellViewModel.showUpsell(activity, nowProduct)
                            // The host activity is closed once the upsell flow has returned
                            fragment.requireActivity().finish()
                        }
                }
            }
        }
    }
}
