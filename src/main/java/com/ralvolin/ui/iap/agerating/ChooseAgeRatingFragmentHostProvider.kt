/*
 * Wraps a fragment as a function that always returns that same fragment.
 */
package com.ralvolin.ui.iap.agerating

import androidx.fragment.app.Fragment

class ChooseAgeRatingFragmentHostProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
