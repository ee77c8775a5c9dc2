/*
 * Base activity that ties the cast listener and Adobe lifecycle data collection to the activity's
 * menu and lifecycle callbacks.
 */
package com.selnelix.view.activity

import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import com.adobe.mobile.Config
import com.selnelix.analytics.VisitorIdentifierSync
import com.selnelix.cast.NowTvMediaRouteManager
import com.selnelix.cast.session.CastCallback
import de.sky.online.R

abstract class BaseActivity @JvmOverloads constructor(
    private val castActivityStateListener: CastCallback = NowTvMediaRouteManager()
) : AppCompatActivity() {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // The cast menu is inflated before the listener sees the menu, so the listener can work
        // with the items it adds.
        menuInflater.inflate(R.menu.menu_cast, menu)
        castActivityStateListener.onCreateCastMenu(menu)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        castActivityStateListener.onActivityAttached(this)
    }

    override fun onPause() {
        // Cast release and pausing data collection run before super.onPause, while onResume does
        // its work after super.onResume.
        castActivityStateListener.onCastRelease()
        Config.pauseCollectingLifecycleData()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        castActivityStateListener.onCastEvent()
        VisitorIdentifierSync.submitAdvertisingId(this)
        Config.collectLifecycleData(this)
    }
}
