/*
 * Hosts the product detail page: on first creation it adds either the Compose fragment or the
 * legacy fragment to the window's content view, passing the launching intent's extras straight
 * through as fragment arguments. The companion builders create those launching intents. Every
 * builder puts the item details, a watchlist flag, a page type and an autoplay timeout. The series
 * builder also adds a collections-transition flag and, when given, the current episode.
 */
package com.dortano.legacy.monolith.pdp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.pdp.ui.presentation.PdpComposeFragment
import episode.CurrentEpisode
import featureflags.FeatureFlag
import featureflags.FeatureFlags
import javax.inject.Inject

@Instrumented
class PdpActivity : BasePdpActivity() {
    @Inject
    lateinit var featureFlags: FeatureFlags

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If finish() has already been called by this point, for example inside super.onCreate, no
        // fragment is added.
        if (isFinishing) return

        // Only the first creation adds a fragment. On recreation the fragment manager restores the
        // existing "PdpFragment", so adding another would put a duplicate on top of it.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .apply {
                    // The flag is read once per first creation. Both branches use the same
                    // container and tag, so a lookup by "PdpFragment" finds whichever variant was
                    // added.
                    if (featureFlags.isEnabled(FeatureFlag.PdpCompose)) {
                        add(
                            android.R.id.content,
                            PdpComposeFragment::class.java,
                            intent.extras,
                            "PdpFragment",
                        )
                    } else {
                        add(
                            android.R.id.content,
                            LegacyPdpFragment::class.java,
                            intent.extras,
                            "PdpFragment",
                        )
                    }
                }
                .commit()
        }
    }

    companion object Launcher {

        fun createProgrammeIntent(
            context: Context,
            itemBasicDetails: ItemBasicDetails,
            addToWatchlist: Boolean = false,
            autoplayTimeoutMs: Int = 0,
        ): Intent {
            val intent = Intent(context, PdpActivity::class.java)
            intent.putExtra("basicDetails", itemBasicDetails)
            intent.putExtra("addToWatchlist", addToWatchlist)
            // The cast makes the call resolve to the Parcelable overload of putExtra, so the page
            // type is stored as a Parcelable extra under "pdpType".
            intent.putExtra("pdpType", PdpType.Programme as Parcelable)
            // The parameter is in milliseconds but is stored under the key "autoplayTimeout". The
            // default of 0 is written explicitly, so the extra is always present.
            intent.putExtra("autoplayTimeout", autoplayTimeoutMs)
            return intent
        }

        fun createEpgIntent(
            context: Context,
            itemBasicDetails: ItemBasicDetails,
            addToWatchlist: Boolean = false,
            autoplayTimeoutMs: Int = 0,
        ): Intent {
            val intent = Intent(context, PdpActivity::class.java)
            intent.putExtra("basicDetails", itemBasicDetails)
            intent.putExtra("addToWatchlist", addToWatchlist)
            intent.putExtra("pdpType", PdpType.Epg as Parcelable)
            intent.putExtra("autoplayTimeout", autoplayTimeoutMs)
            return intent
        }

        fun createSeriesIntent(
            context: Context,
            itemBasicDetails: ItemBasicDetails,
            currentEpisode: CurrentEpisode? = null,
            transitionToCollectionsArea: Boolean = true,
            addToWatchlist: Boolean = false,
            autoplayTimeoutMs: Int = 0,
        ): Intent {
            val intent = Intent(context, PdpActivity::class.java)
            intent.putExtra("basicDetails", itemBasicDetails)
            // Only the series builder writes this flag, and its default is true. The other
            // builders leave the extra absent.
            intent.putExtra("transitionToCollectionsArea", transitionToCollectionsArea)
            intent.putExtra("addToWatchlist", addToWatchlist)
            intent.putExtra("pdpType", PdpType.Series as Parcelable)
            intent.putExtra("autoplayTimeout", autoplayTimeoutMs)
            // When currentEpisode is null the extra is left out entirely rather than stored as
            // null.
            currentEpisode?.let { intent.putExtra("currentEpisode", it) }
            return intent
        }

        fun createSleIntent(
            context: Context,
            itemBasicDetails: ItemBasicDetails,
            addToWatchlist: Boolean = false,
            autoplayTimeoutMs: Int = 0,
        ): Intent {
            val intent = Intent(context, PdpActivity::class.java)
            intent.putExtra("basicDetails", itemBasicDetails)
            intent.putExtra("addToWatchlist", addToWatchlist)
            intent.putExtra("pdpType", PdpType.Sle as Parcelable)
            intent.putExtra("autoplayTimeout", autoplayTimeoutMs)
            return intent
        }
    }
}
