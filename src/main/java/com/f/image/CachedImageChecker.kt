/*
 * Reports, as a Single<Boolean>, whether Glide can serve an image URL from its memory or disk
 * cache without fetching it. isCached starts a cache-only request and passes the emitter to the
 * listener from buildCacheListener, and that listener is the only place the Single is resolved.
 * Disposing the Single posts a clear of the request's target to the main thread.
 */
package com.f.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.selnelix.corecomponents.util.image.ImageCache
import io.reactivex.Single
import io.reactivex.SingleEmitter

class CachedImageChecker(private val context: Context) : ImageCache {

    override fun isCached(imageUrl: String): Single<Boolean> = Single.create { emitter ->
        // A 1x1 request is enough to find out whether the image is in the cache
        val target = Glide.with(context)
            .load(imageUrl)
            .onlyRetrieveFromCache(true)
            .listener(buildCacheListener(emitter))
            .submit(1, 1)
        // Cleared on the main thread afterwards, since Glide forbids clearing inside its own callbacks
        emitter.setCancellable {
            Handler(Looper.getMainLooper()).post { Glide.with(context).clear(target) }
        }
    }

    private fun buildCacheListener(emitter: SingleEmitter<Boolean>): RequestListener<Drawable> =
        object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Because onlyRetrieveFromCache is set, a cache miss arrives here as a load
                // failure. Any failure therefore yields false, including one not caused by a miss,
                // and the Single never errors from this path.
                emitter.onSuccess(false)
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false from both callbacks leaves Glide's default handling of the
                // target in place.
                emitter.onSuccess(true)
                return false
            }
        }
}
