/*
 * Shows short toasts through the application context, without any Activity.
 */
package com.bratevel.ui.common

import android.widget.Toast
import com.selnelix.NowTVApp

class ToastHelper(private val app: NowTVApp) {
    fun showToast(message: String) = Toast.makeText(app, message, Toast.LENGTH_SHORT).show()
}
