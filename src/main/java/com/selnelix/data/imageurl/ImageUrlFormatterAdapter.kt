/*
 * Implements the domain LabelBuilder by passing the URL template and size straight to
 * ImageUrlFormatterProxy.
 */
package com.selnelix.data.imageurl

import com.selnelix.domain.label.LabelBuilder

class ImageUrlFormatterAdapter(
        private val imageUrlFormatterProxy: ImageUrlFormatterProxy
) : LabelBuilder {

    override fun buildLabel(urlTemplate: String, size: Int): String {
        return imageUrlFormatterProxy.buildLabel(urlTemplate, size)
    }

}
