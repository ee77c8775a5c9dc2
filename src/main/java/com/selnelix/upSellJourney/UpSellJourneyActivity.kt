/*
 * Shows the up-sell journey screen by inflating its layout when the activity is created.
 */
package com.selnelix.upSellJourney

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import de.sky.online.R

class UpSellJourneyActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_up_sell_journey)
    }
}
