/*
 * Creates the intent that opens a parental PIN React screen with given props.
 */
package com.selnelix.parentalpin

import android.content.Context
import android.content.Intent
import android.os.Bundle

interface ParentalPinIntentFactory {

    fun createIntent(context: Context, moduleName: String?, reactProps: Bundle): Intent
}
