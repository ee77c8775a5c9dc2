/*
 * Maps a source value to a DownloadErrorCode and is contravariant in that source.
 */
package com.selnelix.downloads.converters

import com.selnelix.downloads.errors.DownloadErrorCode

internal abstract class ErrorTransformer<in SOURCE> {
    abstract fun transform(source: SOURCE): DownloadErrorCode
}
