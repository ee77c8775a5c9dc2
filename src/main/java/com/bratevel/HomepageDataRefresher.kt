/*
 * Wraps the homepage fetch in a Completable, resolving the repository through Koin and calling it
 * only on subscription; thrown exceptions become errors.
 */
package com.bratevel

import com.selnelix.NowTVApp
import com.bratevel.content.HomepageRepository
import io.reactivex.Completable
import org.koin.android.ext.android.get

/**
 * Fetch the home page data
 */
class HomepageDataRefresher(val app: NowTVApp) {

    fun refreshHomepageData(): Completable {
        return Completable.fromAction {
            app.get<HomepageRepository>().fetchHomepage()
        }
    }

}
