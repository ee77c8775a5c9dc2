/*
 * When subscribed, gives the watch now button a localiser that resolves string resource ids
 * through the React localiser and the app's resources.
 */
package com.selnelix.app_init

import com.selnelix.NowTVApp
import com.selnelix.services.ReactModules
import com.selnelix.view.widget.addToMytv.StringLocaliser
import com.selnelix.view.widget.watchNowButton.ManhattanWatchNowButton
import io.reactivex.Completable

class WatchNowButtonTask(private val app: NowTVApp) {

    fun initWatchNowButton(): Completable {
        return Completable.fromAction {
            ManhattanWatchNowButton.setStringLocaliser(object : StringLocaliser {
                override fun localise(stringResId: Int): String {
                    // The React localiser is fetched on every call rather than captured once.
                    return ReactModules.getLocaliser()
                        .getLabel(app.resources, stringResId)
                }
            })
        }
    }
}
