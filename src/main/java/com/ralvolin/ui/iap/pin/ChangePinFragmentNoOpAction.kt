/*
 * One shared zero-argument callback that does nothing when invoked.
 */
package com.ralvolin.ui.iap.pin

private object ChangePinFragmentNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
