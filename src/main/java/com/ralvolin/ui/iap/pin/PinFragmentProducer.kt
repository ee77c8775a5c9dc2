/*
 * Wraps a fragment as a function that returns that same instance on each call.
 */
package com.ralvolin.ui.iap.pin

import androidx.fragment.app.Fragment

internal class PinFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
