/*
 * Gives implementers a default that sets a stub's layout and inflates it, and does nothing for a
 * null stub.
 */
package com.selnelix.player.binge

import android.view.ViewStub
import androidx.annotation.LayoutRes

interface ViewStubInflater {

    fun inflateLayout(stub: ViewStub?, @LayoutRes layoutResId: Int) {
        stub?.layoutResource = layoutResId
        stub?.inflate()
    }
}
