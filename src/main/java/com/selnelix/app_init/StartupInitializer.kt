/*
 * Serves as an androidx.startup initializer with no dependencies. It plants crash logging, gives
 * NetworkUtils the connectivity and telephony system services, and returns the app's init tasks
 * from the AppInitProvider singleton.
 */
package com.selnelix.app_init

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import androidx.startup.Initializer
import com.selnelix.NowTVApp
import com.selnelix.corecomponents.util.NetworkUtils

class StartupInitializer: Initializer<AppInitTasks> {
    override fun create(context: Context): AppInitTasks {
        return createAppInitializer(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    fun createAppInitializer(context: Context): AppInitTasks {
        // This runs first so that logging from the steps after it reaches the crash reporting
        // tree.
        AnalyticsStartupTask().start()

        val app = context.applicationContext as NowTVApp
        NetworkUtils.setConnectivityManager(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        NetworkUtils.setTelephonyManager(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)

        return AppInitProvider.getInstance().getInitTasks(app)
    }
}
