/*
 * Prepares storage once the dependency graph exists. create() initializes Realm with the app,
 * builds a RealmConfiguration and passes it to Realm.a0, and then sets up preferences on the
 * NowTVApp. That step wraps a private SharedPreferences file and two key strings in
 * SharedPreferenceFlags, empties the cache directory when needed, and installs a new
 * AppStateHolder.
 */
package com.selnelix.appinit

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.startup.Initializer
import appstate.AppStateHolder
import com.selnelix.NowTVApp
import com.selnelix.util.SharedPreferenceFlags
import de.sky.online.R
import io.realm.Realm
import io.realm.RealmConfiguration

class PersistenceInitializer : Initializer<Unit> {

    override fun create(context: Context) = initialize(context)

    private fun initialize(context: Context) {
        val app = context.applicationContext as NowTVApp

        initRealm(app)
        initSharedPreferences(app)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(DependencyGraphInitializer::class.java)
    }

    private fun initRealm(app: NowTVApp) {
        Realm.init(app)
        val config: RealmConfiguration = RealmConfiguration
            .Builder()
            .c(3)
            .a()
        Realm.a0(config)
    }

    @VisibleForTesting
    fun initSharedPreferences(nowTVApp: NowTVApp) {
        nowTVApp.setSharedPreferenceFlags(
            SharedPreferenceFlags(
                nowTVApp.getSharedPreferences(
                    nowTVApp.getString(R.string.shared_preference_key),
                    Context.MODE_PRIVATE,
                ),
                nowTVApp.getString(R.string.preference_key_streaming_over_mobile_data_restricted),
                nowTVApp.getString(R.string.preference_key_notifications_flag),
            ),
        )
        // The flag is marked only after the recursive delete. The cache is therefore emptied on a
        // launch where isCacheCleared() is false, and skipped on later launches for as long as it
        // returns true.
        if (!nowTVApp.appPreferences.isCacheCleared()) {
            val cacheDir = nowTVApp.cacheDir
            cacheDir.deleteRecursively()
            nowTVApp.appPreferences.markCacheCleared()
        }

        nowTVApp.setAppStateHolder(AppStateHolder())
    }

    companion object
}
