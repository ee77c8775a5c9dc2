package com.dortano.feature.template.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.template.ui.models.Template
import databinding.TemplateBinding
import javax.inject.Inject
import javax.inject.Provider

@Instrumented
class FixBillingPageTemplateActivity() : BaseFixBillingPageTemplateActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { TemplateBinding.inflate(layoutInflater) }

    @Inject
    lateinit var templateNavGraphProvider: Provider<TemplateNavGraphProvider>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base onCreate has already finished the activity, setup is skipped.
        if (isFinishing) return
        setContentView(binding.root)
        // A recreated activity keeps its restored navigation state instead of being reset to the
        // start.
        if (savedInstanceState == null) {
            (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
                .navController.setGraph(templateNavGraphProvider.get().graph(), intent.extras)
        }
    }

    companion object {

        fun createIntent(context: Context, slug: String): Intent {
            // The null argument means this template gets no extra data, only the template kind and
            // slug.
            return Intent(context, FixBillingPageTemplateActivity::class.java)
                .putExtras(TemplateArguments.create(Template.FixBillingPage, null, slug))
        }

    }
}
