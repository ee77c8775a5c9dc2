/*
 * Hands the system ConnectivityManager to ConnectivityUtils and returns a DownloadListener
 * resolved from the dependency graph as this initializer's result. It runs after the graph and
 * after WorkManagerInitializer, so WorkManager is already initialized when the listener is
 * resolved.
 */
package com.selnelix.appinit

import android.content.Context
import android.net.ConnectivityManager
import androidx.startup.Initializer
import androidx.work.WorkManagerInitializer
import com.selnelix.NowTVApp
import com.selnelix.corecomponents.util.ConnectivityUtils

class StartupInitializer : Initializer<DownloadListener>, ms.a_2 {

    /**
     * Resolution waits until component is first read in create(), which happens after the
     * connectivity manager has been set.
     */
    private val lazyComponent: Lazy<DownloadListener> =
        lazy(xs.b_2.a.b()) {
            // Resolved from the component's own scope when it has one, otherwise from the root scope.
            (if ((this as Any) is ms.b_2) (this as ms.b_2).scope else getKoin().j().d())
                .g(DownloadListener::class, null, null) as DownloadListener
        }
    private val component get() = lazyComponent.value

    override fun create(context: Context): DownloadListener {
        val connectivityManager =
            (context.applicationContext as NowTVApp).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        ConnectivityUtils.setConnectivityManager(connectivityManager)
        return component
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            DependencyGraphInitializer::class.java,
            WorkManagerInitializer::class.java,
        )
    }
}
