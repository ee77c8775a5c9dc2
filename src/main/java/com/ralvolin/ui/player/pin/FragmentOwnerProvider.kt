/*
 * Returns the same wrapped fragment on every call, so it can serve as a producer lambda.
 */
package com.ralvolin.ui.player.pin

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
