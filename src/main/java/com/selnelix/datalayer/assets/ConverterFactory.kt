/*
 * Supplies the three converters the asset details layer uses, so callers need not assemble their
 * dependencies.
 */
package com.selnelix.datalayer.assets

import com.selnelix.pdp.convert.SourceToProgrammeConverter

interface ConverterFactory {

    fun getDetailsConverter(): ReadableMapToDetailsConverter
    fun getCatalogItemConverter(): CatalogItemConverter
    fun getTransformer(): SourceToProgrammeConverter
}
