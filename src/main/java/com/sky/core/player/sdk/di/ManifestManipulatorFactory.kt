package com.sky.core.player.sdk.di

import android.net.Uri
import com.sky.core.player.sdk.util.ManifestManipulatorUtilImpl
import org.kodein.di.bindings.BindingDI

/**
 * Factory binding body that creates a [ManifestManipulatorUtilImpl] for the given [Uri.Builder].
 */
internal class ManifestManipulatorFactory : (BindingDI<Any>, Uri.Builder) -> ManifestManipulatorUtilImpl {
    /**
     * The container is unused. Each call wraps the caller's builder, so the result depends only on
     * that builder.
     */
    override fun invoke(di: BindingDI<Any>, builder: Uri.Builder) = ManifestManipulatorUtilImpl(builder)

    companion object {
        val instance: ManifestManipulatorFactory = ManifestManipulatorFactory()
    }
}
