package com.dortano.feature.template.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.models.PaywallIntentParams
import com.dortano.feature.template.ui.models.Template
import databinding.TemplateBinding
import javax.inject.Inject
import javax.inject.Provider

@Instrumented
class PaywallTemplateActivity : BasePaywallTemplateActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { TemplateBinding.inflate(layoutInflater) }

    @Inject
    lateinit var templateNavGraphProvider: Provider<TemplateNavGraphProvider>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The graph is set only when there is no saved state, so recreation keeps the restored
        // back stack.
        if (savedInstanceState == null) {
            (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
                .navController.setGraph(templateNavGraphProvider.get().graph(), intent.extras)
        }
    }

    companion object {

        fun createIntent(
            context: Context,
            params: PaywallIntentParams,
            slug: String,
        ): Intent {
            // PaywallIntentParams is converted by toTemplateData before bundling, so the graph
            // receives template data rather than the params object itself.
            return Intent(context, PaywallTemplateActivity::class.java)
                .putExtras(TemplateArguments.create(Template.Paywall, params.toTemplateData(), slug))
        }

    }
}
