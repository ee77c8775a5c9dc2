package com.dortano.feature.template.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.player.model.session.PlaybackOrigin
import databinding.ConcurrencyTemplateBinding
import javax.inject.Inject
import javax.inject.Provider

@Instrumented
class ConcurrencyTemplateActivity : BaseConcurrencyTemplateActivity() {

    /**
     * The lazy binding has no locking and is only read from onCreate on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ConcurrencyTemplateBinding.inflate(layoutInflater) }

    @Inject
    lateinit var concurrencyNavGraphProvider: Provider<ConcurrencyNavGraphProvider>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class has already finished the activity, no layout or graph is set up.
        if (isFinishing) return
        setContentView(binding.root)
        // After recreation the NavController restores its own graph and back stack, so setting the
        // graph again would reset navigation.
        if (savedInstanceState == null) {
            (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
                .navController.setGraph(concurrencyNavGraphProvider.get().graph(), intent.extras)
        }
    }

    companion object {

        fun createIntent(
            context: Context,
            item: ItemBasicDetails,
            playbackOrigin: PlaybackOrigin
        ): Intent {
            // These extras become the graph's start arguments through onCreate.
            return Intent(context, ConcurrencyTemplateActivity::class.java).apply {
                putExtra("basicDetails", item)
                putExtra("playbackOrigin", playbackOrigin)
            }
        }
    }

}
