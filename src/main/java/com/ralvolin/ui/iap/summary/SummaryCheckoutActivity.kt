/*
 * Shows the summary step of an in-app purchase checkout for one product, passed in through the
 * launching Intent that createIntent builds. The Intent extras are read in onCreate and handed to
 * IapCheckoutViewModel, which gets further calls on resume, purchase, back, upgrade and the
 * extra-info action. While the activity is started, two coroutines collect the view model's UI
 * states and navigation events; both are cancelled in onStop. Each UI state is drawn in full by
 * renderUiState, which fills the summary card, the prices list, the loading overlay and an
 * optional Compose panel that slides in and out.
 */
package com.ralvolin.ui.iap.summary

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.activity.addCallback
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvolin.system.theme.AppTheme
import com.ralvolin.ui.iap.carousel.NowProduct
import com.ralvolin.ui.iap.ultraboostupsell.UltraboostUpgradeViewModel
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.view.activity.BaseNowActivity
import databinding.SummaryCheckoutBinding
import de.sky.online.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SummaryCheckoutActivity : BaseNowActivity() {

    private lateinit var binding: SummaryCheckoutBinding

    /**
     * Read from the Intent in onCreate and passed on both resume and purchase, so it keeps the
     * launch value for the activity's lifetime.
     */
    private var doesUserOwnHd: Boolean = false
    /**
     * Both job references are replaced on every onStart and cancelled on every onStop, so only one
     * pair of collectors runs at a time.
     */
    private var uiStateJob: Job? = null
    private var navigationJob: Job? = null

    private lateinit var selectedProduct: NowProduct

    private val viewModel: IapCheckoutViewModel by viewModel()

    private val ultraboostViewModel: UltraboostUpgradeViewModel by inject()

    private lateinit var summaryPricesAdapter: SummaryPricesAdapter

    override fun setupOrientation() {
        // SCREEN_ORIENTATION_BEHIND takes the orientation of the activity directly beneath this
        // one in the stack.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SummaryCheckoutBinding.inflate(layoutInflater)

        // requireNotNull throws IllegalStateException if the product extra is missing, so this
        // screen can only be opened with a product.
        selectedProduct =
            requireNotNull(intent.getParcelableExtra(INTENT_EXTRA_NOW_PRODUCT))
        doesUserOwnHd = intent.getBooleanExtra(INTENT_EXTRA_DOES_USER_OWN_HD, false)
        val isNewUser = intent.getBooleanExtra(INTENT_EXTRA_NEW_USER, false)
        viewModel.onScreenCreated(selectedProduct, isNewUser)

        setContentView(binding.root)

        setupClickListeners()
        // The adapter must exist before setupPriceList reads it; swapping these two lines would
        // throw UninitializedPropertyAccessException on the lateinit field.
        summaryPricesAdapter = SummaryPricesAdapter()
        setupPriceList()
        registerBackPressCallback()
    }

    override fun onResume() {
        super.onResume()
        // The new-user flag is read again from the Intent here rather than kept in a field, so it
        // matches the value given to onScreenCreated.
        viewModel.onScreenResumed(
            selectedProduct,
            intent.getBooleanExtra(INTENT_EXTRA_NEW_USER, false),
            doesUserOwnHd,
        )
    }

    override fun onStart() {
        super.onStart()
        // Collection starts here and stops in onStop, so no state is rendered and no navigation
        // runs while the activity is not visible.
        startCollecting()
    }

    override fun onStop() {
        super.onStop()
        cancelCollecting()
    }

    private fun listenForViewModelNavigationEvents() {
        navigationJob = lifecycleScope.launch {
            viewModel.navigationEvents.collect { navigationEvent ->
                navigationEvent.navigate(this@SummaryCheckoutActivity, selectedProduct, ultraboostViewModel)
            }
        }
    }

    private fun listenForViewModelUiStates() {
        uiStateJob = lifecycleScope.launch {
            viewModel.uiStates.collect { uiState -> renderUiState(uiState) }
        }
    }

    private fun cancelCollecting() {
        // Safe-call operators cover an onStop that comes before any job was launched.
        uiStateJob?.cancel()
        navigationJob?.cancel()
    }

    private fun registerBackPressCallback() {
        // System back is taken over and sent to the view model, the same as the toolbar's
        // navigation button; the activity does not finish itself here.
        onBackPressedDispatcher.addCallback(this) { viewModel.onBack() }
    }

    private fun startCollecting() {
        listenForViewModelUiStates()
        listenForViewModelNavigationEvents()
    }

    private fun setupPriceList() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.summaryCheckout.summaryCard.priceInfoRecyclerView.run {
            layoutManager = linearLayoutManager
            adapter = summaryPricesAdapter
        }
    }

    private fun setupClickListeners() {
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBack()
        }

        binding.summaryCheckout.purchaseButton.setOnClickListener {
            // Disabling the button at once blocks repeated taps; renderUiState makes it clickable
            // again once a state with isLoading false arrives.
            binding.summaryCheckout.purchaseButton.isClickable = false
            // require throws IllegalArgumentException for an empty SKU, so onPurchase is only
            // reached with a chosen SKU.
            require(selectedProduct.userSelectedSku.isNotEmpty()) { "a sku is required for the purchase" }
            viewModel.onPurchase(selectedProduct, doesUserOwnHd)
        }

        binding.summaryCheckout.strikeThroughPrice.setOnClickListener {
            viewModel.onUpgrade()
        }
    }

    private fun renderUiState(uiState: IapCheckoutUiState) {
        binding.summaryCheckout.purchaseButton.isClickable = !uiState.isLoading
        // The current step and the literal "4" are passed as format arguments to the step label's
        // array resource.
        binding.currentStepLabel.setFormattedText(
            R.array.label_iap_summary_current_step,
            uiState.currentStep, "4",
        )

        // The overlay fades its alpha over 150 ms rather than switching visibility, and a new
        // render starts a fresh fade from whatever alpha it has reached.
        binding.loadingOverlay.animate()
            .setDuration(150L)
            .alpha((if (uiState.isLoading) 1 else 0).toFloat())
            .start()

        binding.summaryCheckout.waitingSpinner.visibility =
            if (uiState.isLoading) View.VISIBLE else View.GONE

        binding.summaryCheckout.summaryCard.productImage.setImageURI(uiState.imageUrl)
        binding.summaryCheckout.summaryCard.productTitle.text = uiState.productTitle
        binding.summaryCheckout.price.text = uiState.price
        // A blank value leaves the view as it was, so text and visibility from an earlier state
        // stay on screen.
        setTextIfPresent(binding.summaryCheckout.summaryCard.billingSubtitle, uiState.billingSubtitle)
        setTextIfPresent(binding.summaryCheckout.summaryCard.offerSubtitle, uiState.offerSubtitle)
        setTextIfPresent(
            binding.summaryCheckout.summaryCard.purchaseRenewal,
            uiState.renewalText,
        )
        setTextIfPresent(
            binding.summaryCheckout.summaryCard.cancelMessage,
            uiState.cancelMessage,
        )

        summaryPricesAdapter.submitList(uiState.priceList)

        binding.summaryCheckout.summaryCard.termsText.text = uiState.termsText

        displayStrikeThroughPrice(uiState.strikeThroughPrice)

        displayMoreThingsToKnow(uiState)
    }

    private fun displayStrikeThroughPrice(strikeThroughPrice: String?) {
        if (strikeThroughPrice.isNullOrBlank()) {
            binding.summaryCheckout.strikeThroughPrice.visibility = View.GONE
        } else {
            binding.summaryCheckout.strikeThroughPrice.visibility = View.VISIBLE
            binding.summaryCheckout.strikeThroughPrice.text = strikeThroughPrice
            // OR-ing the flag leaves any existing paint flags in place, and repeated renders do
            // not change the result.
            binding.summaryCheckout.strikeThroughPrice.paintFlags =
                binding.summaryCheckout.strikeThroughPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    private fun setTextIfPresent(view: CustomTextView, text: String?) {
        if (!text.isNullOrBlank()) {
            view.visibility = View.VISIBLE
            view.text = text
        }
    }

    private fun displayMoreThingsToKnow(uiState: IapCheckoutUiState) {
        // Both the visibility flag and non-null content are required; if either fails, the panel
        // is hidden.
        if (uiState.isMoreThingsToKnowVisible && uiState.moreThingsToKnow != null) {
            binding.moreThingsToKnowView.run {
                // The composition is kept until the view tree's lifecycle is destroyed, not when
                // the view is detached.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
                )
                setContent {
                    AppTheme {
                        MoreThingsContent(uiState.moreThingsToKnow) {
                            viewModel.onMoreThingsActionClicked()
                        }
                    }
                }
            }
            // This runs on every qualifying state, so each render restarts the slide-in even if
            // the panel is already showing.
            showMoreThingsToKnow(binding.moreThingsToKnowView)
        } else {
            // The check stops repeated hidden states from starting a slide-out on a panel that is
            // already gone.
            if (binding.moreThingsToKnowView.visibility == View.VISIBLE) {
                hideMoreThingsToKnow(binding.moreThingsToKnowView)
            }
        }
    }

    private fun showMoreThingsToKnow(moreThingsToKnowView: View) {
        // The vertical offset starts at the view's height and ends at 0, so a 300 px panel rises
        // from 300 px below into place.
        val animate = TranslateAnimation(
            0f,
            0f,
            moreThingsToKnowView.height.toFloat(),
            0f,
        )
        animate.duration = 500L
        // fillAfter keeps the final transform once the animation ends.
        animate.fillAfter = true
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The view is made visible only when the animation starts, so it never appears at
                // its resting position before the slide.
                moreThingsToKnowView.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {}
        })
        moreThingsToKnowView.startAnimation(animate)
    }

    private fun hideMoreThingsToKnow(moreThingsToKnowView: View) {
        // This is the reverse of the slide-in: the view moves down by its own height.
        val animate = TranslateAnimation(
            0f,
            0f,
            0f,
            moreThingsToKnowView.height.toFloat(),
        )
        animate.duration = 500L
        animate.fillAfter = true
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // Clearing the animation first drops the transform held by fillAfter, so the view
                // is gone with no leftover offset.
                binding.moreThingsToKnowView.clearAnimation()
                binding.moreThingsToKnowView.visibility = View.GONE
            }
        })
        moreThingsToKnowView.startAnimation(animate)
    }

    companion object Companion {
        private const val INTENT_EXTRA_NOW_PRODUCT = "INTENT_EXTRA_NOW_PRODUCT"
        private const val INTENT_EXTRA_NEW_USER = "INTENT_EXTRA_NEW_USER"
        private const val INTENT_EXTRA_DOES_USER_OWN_HD = "INTENT_EXTRA_DOES_USER_OWN_HD"
        private const val UNDERLINE_FLAG = Paint.UNDERLINE_TEXT_FLAG

        /**
         * newUser and doesUserOwnHDPass default to false, the same defaults the activity uses when
         * it reads them back.
         */
        fun createIntent(
            context: Context,
            nowProduct: NowProduct,
            newUser: Boolean = false,
            doesUserOwnHDPass: Boolean = false,
        ): Intent {
            return Intent(context, SummaryCheckoutActivity::class.java).apply {
                putExtra(INTENT_EXTRA_NOW_PRODUCT, nowProduct)
                putExtra(INTENT_EXTRA_NEW_USER, newUser)
                putExtra(
                    INTENT_EXTRA_DOES_USER_OWN_HD,
                    doesUserOwnHDPass,
                )
            }
        }
    }
}
