package com.selnelix.corecomponents.view.collections

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/**
 * An image view that loads its image from a url.
 */
open class CollectionImageView @JvmOverloads constructor(context: Context,
                                                         attributeSet: AttributeSet? = null,
                                                         defStyleAttr: Int = 0) : AppCompatImageView(context, attributeSet, defStyleAttr) {

    /**
     * Built on first use, then reused by every load in this view.
     */
    private val crossFadeTransitionLazy = lazy {
        DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build())
    }
    private val crossFadeTransition: DrawableTransitionOptions get() = crossFadeTransitionLazy.value

    init {
        // Clips the loaded image to the view's outline.
        clipToOutline = true
    }

    fun loadImage(url: Uri, size: Int?, useOriginalSize: Boolean) {
        val requestBuilder = Glide.with(context)
                .load(appendSizeToUri(url, size))
                .transition(crossFadeTransition)

        if (useOriginalSize) {
            // SIZE_ORIGINAL makes Glide decode at the image's own pixel size instead of this
            // view's size.
            requestBuilder.override(Target.SIZE_ORIGINAL).into(this)
        } else {
            requestBuilder.into(this)
        }
    }

    /**
     * Load an image given a url. Optionally adds the size to the end of the url.
     * Optionally requests the image at its original size.
     */
    fun setImageUrl(url: String?, size: Int? = null, useOriginalSize: Boolean = false) {
        // A null url makes no request and leaves the current image shown.
        if (url == null) return

        val uri = Uri.parse(url)
        loadImage(uri, size, useOriginalSize)
    }

    /**
     * Append the size to the end of the url if a size greater than 0 is provided
     */
    private fun appendSizeToUri(uri: Uri, size: Int?): Uri {
        var imageSize = size
        // Zero and negative sizes count as no size. Example: size 300 turns .../image into
        // .../image/300, while 0 or null keeps the uri unchanged.
        if (imageSize != null && imageSize <= 0) {
            imageSize = null
        }

        return imageSize?.let {
            uri.buildUpon().appendPath(it.toString()).build()
        } ?: uri
    }
}
