/*
 * Wraps a fragment as a function that returns that same instance on each call.
 */
package com.ralvolin.ui.iap.signup

import androidx.fragment.app.Fragment

internal class SignUpFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
