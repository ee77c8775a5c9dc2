package com.sky.core.player.sdk.di

import android.content.Context
import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.util.FileAccessProvider
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.generic

/**
 * Factory for creating DeviceCapabilityOverrideChecker instances.
 */
class DeviceCapabilityOverrideCheckerFactory : (NoArgBindingDI<*>) -> DeviceCapabilityOverrideChecker {
    /**
     * Creates a DeviceCapabilityOverrideChecker from the "APPLICATION_CONTEXT" Context,
     * the Configuration and the FileAccessProvider.
     *
     * @param binding Dependency injection context.
     * @return DeviceCapabilityOverrideChecker Checker instance.
     */
    override fun invoke(binding: NoArgBindingDI<*>) = DeviceCapabilityOverrideChecker(
        binding.directDI.Instance(tag = "APPLICATION_CONTEXT", type = generic<Context>()),
        binding.directDI.Instance(type = generic<Configuration>()),
        binding.directDI.Instance(type = generic<FileAccessProvider>())
    )
}
