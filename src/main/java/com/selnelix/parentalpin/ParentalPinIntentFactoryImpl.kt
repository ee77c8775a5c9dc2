/*
 * Delegates intent creation to ParentalPinRNActivity's factory method, passing the context, the
 * module name (which may be null) and the props through unchanged.
 */
package com.selnelix.parentalpin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selnelix.view.activity.ParentalPinRNActivity

class ParentalPinIntentFactoryImpl : ParentalPinIntentFactory {
    override fun createIntent(context: Context, moduleName: String?, reactProps: Bundle): Intent {
        return ParentalPinRNActivity.createIntent(context, moduleName, reactProps)
    }
}
