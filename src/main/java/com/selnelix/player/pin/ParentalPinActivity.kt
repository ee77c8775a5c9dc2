/*
 * Shows the activity_parental_pin layout as its content when created and holds no other logic.
 */
package com.selnelix.player.pin

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import de.sky.online.R

class ParentalPinActivity :  FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parental_pin)
    }

    companion object {}
}
