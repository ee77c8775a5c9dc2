/*
 * Sets up local storage on NowTVApp. It initialises Realm with a default configuration at schema
 * version 3. It then builds the preference store from a private SharedPreferences file, clears the
 * cache directory once, and attaches a new AssetHolder as local store. initPersistence reads
 * appStateManager back from the application, so setAppStateManager must come before the cache
 * check.
 */
package com.selnelix.app_init

import android.content.Context
import androidx.startup.Initializer
import com.selnelix.NowTVApp
import com.selnelix.util.AppPreferences
import com.selnelix.data.asset.AssetHolder
import de.sky.online.R
import io.realm.Realm
import io.realm.RealmConfiguration

class PersistenceInitializer : Initializer<Unit> {

    companion object {
        /**
         * The schema version is stored with the Realm file. The builder below sets no migration.
         */
        private const val MIGRATION_VERSION_3 = 3L
    }

    override fun create(context: Context) {
        initialize(context)
    }

    fun initialize(context: Context) {
        val applicationContext = context.applicationContext as NowTVApp
        initRealm(applicationContext)
        initPersistence(applicationContext)
    }

    private fun initRealm(context: NowTVApp) {
        // Realm.init must run before a RealmConfiguration.Builder is created, or building the
        // configuration fails.
        Realm.init(context)
        Realm.setDefaultConfiguration(
            RealmConfiguration
                .Builder()
                .schemaVersion(MIGRATION_VERSION_3)
                .build()
        )
    }

    fun initPersistence(nowTVApp: NowTVApp) {
        // Both the file name and the preference keys come from string resources, so changing those
        // resource values points at different stored data.
        val tvPreferences = nowTVApp.getSharedPreferences(nowTVApp.getString(R.string.shared_preference_key), Context.MODE_PRIVATE)
        nowTVApp.setAppStateManager(
            AppPreferences(
                tvPreferences,
                nowTVApp.getString(R.string.preference_key_streaming_over_mobile_data_restricted),
                nowTVApp.getString(R.string.preference_key_notifications_flag)
            )
        )

        // The cache is cleared only once; the flag records that it was done
        if (!nowTVApp.appStateManager.hasClearedCache()) {
            // The Boolean result of deleteRecursively is not checked, so the flag is set even if
            // some files could not be deleted.
            nowTVApp.cacheDir.deleteRecursively()
            nowTVApp.appStateManager.markCacheCleared()
        }

        nowTVApp.setLocalStore(AssetHolder())
    }

    /**
     * ProvidersInitializer depends on this one, so the state manager and local store exist before
     * providers are built.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        DependencyGraphInitializer::class.java
    )
}
