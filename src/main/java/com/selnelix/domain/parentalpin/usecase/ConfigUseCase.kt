/*
 * Marker contract: a ValueSource whose value is a Single String.
 */
package com.selnelix.domain.parentalpin.usecase

import com.selnelix.domain.convert.ValueSource
import io.reactivex.Single

interface ConfigUseCase : ValueSource<Single<String>>
