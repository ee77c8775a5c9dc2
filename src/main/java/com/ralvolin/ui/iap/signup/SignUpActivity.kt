/*
 * Hosts the sign-up fragment under a step toolbar and forwards the product it was launched with
 * into that fragment's arguments.
 */
package com.ralvolin.ui.iap.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.ralvolin.ui.iap.carousel.NowProduct
import com.selnelix.view.activity.BaseNowActivity
import databinding.ActivitySignupBinding
import de.sky.online.R

class SignUpActivity : BaseNowActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySignupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Step labels are fixed strings, so sign-up always appears as step 2 of 3.
        binding.toolbar.setSteps(
            titleLabelsArrayId = R.array.label_signup_screen_steps,
            currentStepLabel = "2",
            maxStepLabel = "3"
        )
        // Toolbar navigation behaves like the system back action.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // The container must already hold a SignUpFragment after setContentView; its arguments are
        // replaced with a bundle holding only the product.
        binding.fragmentContainer.getFragment<SignUpFragment>()
            .arguments = bundleOf(
            "INTENT_EXTRA_NOW_PRODUCT" to intent.getParcelableExtra<NowProduct>("INTENT_EXTRA_NOW_PRODUCT")
        )
    }

    companion object {
        /**
         * The extra carries a copy flagged isComingFromSignUpJourney, leaving the caller's product
         * object unchanged.
         */
        fun createIntent(context: Context, nowProduct: NowProduct): Intent =
            Intent(context, SignUpActivity::class.java)
                .putExtra("INTENT_EXTRA_NOW_PRODUCT", nowProduct.copy(isComingFromSignUpJourney = true))
    }
}
