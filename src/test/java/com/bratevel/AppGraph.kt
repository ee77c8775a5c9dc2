package com.bratevel

import androidx.startup.AppInitializer
import com.selnelix.NowTVApp
import com.selnelix.app_init.NowTVAppInitializer
import java.io.File
import org.robolectric.RuntimeEnvironment

/**
 * Runs the app's initializers as the manifest's InitializationProvider does when the process starts.
 * androidx.startup keeps one initializer per process; each test starts as a new process. A device
 * always gives the app a native library directory, which SoLoader (React Native's) reads.
 */
internal fun startAppGraph(): NowTVApp {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    val app = RuntimeEnvironment.getApplication() as NowTVApp
    app.applicationInfo.nativeLibraryDir = File("target/native-libs").apply { mkdirs() }.absolutePath
    AppInitializer.getInstance(app).initializeComponent(NowTVAppInitializer::class.java)
    return app
}
