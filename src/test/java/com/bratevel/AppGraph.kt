package com.bratevel

import android.os.Looper
import androidx.startup.AppInitializer
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.facebook.common.logging.FLog
import com.facebook.common.logging.FLogDefaultLoggingDelegate
import com.facebook.common.logging.LoggingDelegate
import com.selnelix.NowTVApp
import com.selnelix.app_init.NowTVAppInitializer
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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

/** Creates the app's React context, as its first React screen does, and waits for it. */
internal fun startReactContext(app: NowTVApp) {
    val react = app.reactInstanceManager
    react.createReactContextInBackground()
    for (i in 0 until 50) {
        if (react.currentReactContext != null) break
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * The calls that reach JS from now on: the bridge's stand-in logs each. A test that records puts back
 * FLog's default delegate when it ends.
 */
internal fun recordJsCalls(): List<String> {
    val jsCalls = CopyOnWriteArrayList<String>()
    FLog.setLoggingDelegate(object : LoggingDelegate by FLogDefaultLoggingDelegate.getInstance() {
        override fun isLoggable(level: Int) = true
        override fun d(tag: String, msg: String) {
            jsCalls.add(msg)
        }
    })
    return jsCalls
}

/** The parameters WorkManager hands a worker for one run, with its work run in place. */
internal fun workerParameters(): WorkerParameters {
    val direct = Executor { it.run() }
    return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
        0, direct, WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
        ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
        ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() })
}
