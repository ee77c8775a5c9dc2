/*
 * Lazily resolves a ConfigUseCase from the Koin scope of the given component each time it is
 * invoked. The stored qualifier and parameters are passed through unchanged.
 */
package com.ralvolin.ui.signIn

import android.content.ComponentCallbacks
import com.ralvolin.domain.config.usecase.ConfigUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ConfigUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ConfigUseCase? {
    override fun invoke(): ConfigUseCase? {
        return callbacks.getKoinScope().get(
            ConfigUseCase::class,
            qualifier,
            parameters,
        )
    }
}
