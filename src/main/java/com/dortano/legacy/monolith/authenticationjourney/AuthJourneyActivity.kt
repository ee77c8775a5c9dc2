/*
 * Hosts the authentication journey. The activity inflates its layout and adds AuthJourneyFragment
 * to the container, passing the launching intent's extras as the fragment's arguments. It then
 * asks AuthJourneyViewModel to start the journey on every onStart.
 */
package com.dortano.legacy.monolith.authenticationjourney

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.add
import androidx.fragment.app.commit
import dagger.hilt.android.AndroidEntryPoint
import databinding.AuthJourneyBinding

@AndroidEntryPoint
class AuthJourneyActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        AuthJourneyBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<AuthJourneyViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        setContentView(binding.root)

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it; adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add<AuthJourneyFragment>(binding.fragmentContainer.id, args = intent.extras)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (isFinishing) return

        viewModel.startJourney()
    }
}
