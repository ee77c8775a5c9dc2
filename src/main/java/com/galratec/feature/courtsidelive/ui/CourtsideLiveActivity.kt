/*
 * Activity that, on a fresh start only, calls s() on the fragment manager, c() with the content
 * view id, a new CourtsideLiveFragment and a tag, then m().
 */
package com.galratec.feature.courtsidelive.ui

import android.os.Bundle

/**
 * Hosts the [CourtsideLiveFragment].
 */
class CourtsideLiveActivity : BaseCourtsideLiveActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The bundle is null only on a fresh start, so this does not run again on recreation.
        if (savedInstanceState == null) {
            supportFragmentManager.s()
                .apply { c(android.R.id.content, CourtsideLiveFragment(), "CourtsideLiveFragment") }
                .m()
        }
    }
}
