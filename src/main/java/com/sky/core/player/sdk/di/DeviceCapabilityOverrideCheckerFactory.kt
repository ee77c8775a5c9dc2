package com.sky.core.player.sdk.di

import android.content.Context
import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.util.FileAccessProvider
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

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
        binding.directDI.Instance(tag = "APPLICATION_CONTEXT", type = GenericJVMTypeTokenDelegate(
            typeToken(object : TypeReference<Context>() {}.superType) as JVMTypeToken<Context>,
            Context::class.java)),
        binding.directDI.Instance(type = GenericJVMTypeTokenDelegate(
            typeToken(object : TypeReference<Configuration>() {}.superType) as JVMTypeToken<Configuration>,
            Configuration::class.java)),
        binding.directDI.Instance(type = GenericJVMTypeTokenDelegate(
            typeToken(object : TypeReference<FileAccessProvider>() {}.superType) as JVMTypeToken<FileAccessProvider>,
            FileAccessProvider::class.java))
    )
}
