/*
 * Supplies a new PasswordFragment on every call, so no instance is shared.
 */
package com.ralvolin.ui.signIn

import androidx.fragment.app.Fragment

object DefaultFragmentFactory : () -> Fragment {
    override fun invoke(): Fragment = PasswordFragment()
}
