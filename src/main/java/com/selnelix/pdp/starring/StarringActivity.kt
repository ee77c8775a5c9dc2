/*
 * Hosts the starring screen. It inflates the layout and installs the toolbar with an empty title.
 * Toolbar navigation clicks go to the fragment found in the layout's container, and that fragment
 * receives this activity's intent extras as its arguments. createIntent builds the intent that
 * carries those extras.
 */
package com.selnelix.pdp.starring

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.selnelix.view.activity.BaseNowActivity
import databinding.ActivityStarringBinding
import model.StarringRecommendation
import java.io.Serializable

@StabilityInferred(parameters = 0)
class StarringActivity : BaseNowActivity() {
    private lateinit var binding : ActivityStarringBinding
    private lateinit var starringFragment: StarringFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStarringBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupNavigation()

        // The fragment is taken from the container, not created here, and the extras from
        // createIntent become its arguments.
        starringFragment = binding.fragmentContainer.getFragment<StarringFragment>().apply {
            arguments = intent.extras
        }
    }

    private fun setupNavigation() {
        // The listener reads starringFragment only when clicked, after onCreate has assigned it.
        binding.toolbar.setNavigationOnClickListener {
            handleNavigationClick(this)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = ""
    }

    private fun handleNavigationClick(activity: StarringActivity) {
        activity.starringFragment.onNavigationClick()
    }

    companion object {
        fun createIntent(context: Context, actor: String, recommendations: List<StarringRecommendation>, title: String): Intent {
            return Intent(context, StarringActivity::class.java)
                .putExtra("extra_actor", actor)
                .putExtra("extra_recommendations", recommendations.toTypedArray() as Serializable)
                .putExtra("title", title)
        }
    }
}
