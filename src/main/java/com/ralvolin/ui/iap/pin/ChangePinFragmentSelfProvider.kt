/*
 * Zero-argument provider that returns the Fragment it was built with.
 */
package com.ralvolin.ui.iap.pin

import androidx.fragment.app.Fragment

class ChangePinFragmentSelfProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
