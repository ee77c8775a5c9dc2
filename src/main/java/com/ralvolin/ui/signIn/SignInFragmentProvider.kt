/*
 * Builds a SignInFragment, registers it with the activity through addFragment, then returns that
 * same instance.
 */
package com.ralvolin.ui.signIn

import androidx.fragment.app.Fragment

class SignInFragmentProvider(
    private val activity: SignInActivity,
) : () -> Fragment {
    override fun invoke(): Fragment {
        val fragment = SignInFragment.newInstance(false)
        activity.addFragment(fragment)
        return fragment
    }
}
