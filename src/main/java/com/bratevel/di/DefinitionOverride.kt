package com.bratevel.di

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.Definition
import org.koin.core.definition.KoinDefinition
import org.koin.core.error.DefinitionOverrideException
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/*
 * The override flag that Koin 2 took on each definition (Koin 3 keeps it on module() only): a
 * definition declared with override = false may not take the place of one that its module already
 * holds for the same type and qualifier, and fails with DefinitionOverrideException instead.
 */

inline fun <reified T> Module.single(
    qualifier: Qualifier? = null,
    override: Boolean,
    noinline definition: Definition<T>
): KoinDefinition<T> {
    checkOverride(T::class, qualifier, override)
    return single(qualifier, definition = definition)
}

inline fun <reified T> Module.factory(
    qualifier: Qualifier? = null,
    override: Boolean,
    noinline definition: Definition<T>
): KoinDefinition<T> {
    checkOverride(T::class, qualifier, override)
    return factory(qualifier, definition)
}

@OptIn(KoinInternalApi::class)
fun Module.checkOverride(type: KClass<*>, qualifier: Qualifier?, override: Boolean) {
    val existing = mappings.values.firstOrNull {
        it.beanDefinition.primaryType == type && it.beanDefinition.qualifier == qualifier
    }
    if (!override && existing != null) {
        throw DefinitionOverrideException("Already existing definition for ${existing.beanDefinition}")
    }
}
