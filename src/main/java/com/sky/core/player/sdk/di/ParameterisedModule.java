package com.sky.core.player.sdk.di;

import org.jetbrains.annotations.NotNull;
import org.kodein.di.DI;

/**
 * Defines a parameterised module that creates dependency injections based on a given configuration.
 *
 * @param <T> The type representing the configuration.
 */
public interface ParameterisedModule<T> {

    /**
     * Creates a module given a configuration.
     *
     * @param config The configuration to create the module based on.
     * @return A parameterised module based on the given configuration.
     */
    @NotNull
    DI.Module module(T config);

    /**
     * Invokes a member by its numeric key.
     */
    Object dispatch(int p0, Object... p1);
}
