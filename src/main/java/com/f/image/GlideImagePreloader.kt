/*
 * Fetches an image ahead of time so Glide keeps it in its disk cache, and signals the outcome as a
 * Completable. preload submits a request with DiskCacheStrategy.DATA, so the source data is what
 * gets written to disk. The listener from buildPreloadListener maps a failure to onError and a
 * ready resource to onComplete.
 */
package com.f.image

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.selnelix.corecomponents.util.image.ImagePreloader
import io.reactivex.Completable
import io.reactivex.CompletableEmitter

class GlideImagePreloader(private val context: Context) : ImagePreloader {

    /**
     * The nullable URL is handed to Glide unchecked.
     */
    override fun preload(imageUrl: String?): Completable = Completable.create { emitter ->
        Glide.with(context)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(buildPreloadListener(emitter))
            .submit()
    }

    private fun buildPreloadListener(emitter: CompletableEmitter): RequestListener<Drawable> =
        object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // When Glide supplies no exception, a bare Throwable with no message is emitted
                // instead.
                emitter.onError(e ?: Throwable())
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                emitter.onComplete()
                return false
            }
        }
}
