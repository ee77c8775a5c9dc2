/*
 * Loads an image URL into an ImageView with Glide and reports the outcome through an Rx
 * Completable. load rejects non-ImageView views and, for a blank URL, shows the stored placeholder
 * instead of starting a request. Otherwise applyGlideRequest builds the request, using the same
 * placeholder for the loading and error states, and attaches EmitterRequestListener, which
 * completes or fails the Completable. The placeholder is mutable state shared by every load, so
 * showPlaceholder has to run before load for blank URLs to succeed. cancelLoad clears any request
 * bound to a view.
 */
package com.f.image

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.selnelix.corecomponents.util.image.ImageLoader
import io.reactivex.Completable
import io.reactivex.CompletableEmitter

/**
 * Glide-based implementation of [ImageLoader] interface
 *
 * @constructor Create empty Glide image loader
 */
class GlideImageLoader : ImageLoader {

    /**
     * Null until showPlaceholder is called, and showPlaceholder may also set it back to null;
     * while it is null, a blank URL ends in an error.
     */
    private var placeholder: Drawable? = null

    /**
     * Loads images using Glide library
     *
     * @param imageUrl the URL of the image
     * @param view the view that will hold the image (i.e. `ImageView`)
     * @return A [Completable] that can emit success/error based on the result of the loading
     */
    override fun load(imageUrl: String, view: View): Completable {
        return Completable.create { emitter ->
            if (view is ImageView) {
                // isBlank treats empty and whitespace-only URLs alike, so for "  " no Glide
                // request starts and the result depends only on the placeholder.
                if (imageUrl.isBlank()) {
                    when {
                        placeholder != null -> {
                            view.setImageDrawable(placeholder)
                            emitter.onComplete()
                        }
                        else -> {
                            emitter.onError(Throwable("URL is empty and placeholder not set"))
                        }
                    }
                } else {
                    applyGlideRequest(imageUrl, emitter, view)
                }
            } else {
                emitter.onError(Throwable("View is not an ImageView"))
            }
        }
    }

    private fun applyGlideRequest(imageUrl: String, emitter: CompletableEmitter, view: ImageView) {
        // Any tag already on the view is dropped before Glide targets it.
        if (view.tag != null) {
            view.tag = null
        }
        val drawableCrossFadeFactory: DrawableCrossFadeFactory =
            DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        val requestBuilder: RequestBuilder<Drawable> = Glide
            .with(view)
            .load(imageUrl)
            .centerInside()
            .placeholder(this.placeholder)
            .error(this.placeholder)
        // isAnimationEnabled returns false, so every request currently gets the cross-fade
        // transition from the else branch of applyTransition.
        applyTransition(requestBuilder, drawableCrossFadeFactory)
            .apply(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
            .listener(EmitterRequestListener(emitter))
            .into(view)
    }

    private fun applyTransition(
        requestBuilder: RequestBuilder<Drawable>,
        drawableCrossFadeFactory: DrawableCrossFadeFactory
    ): RequestBuilder<Drawable> {
        return if (isAnimationEnabled()) {
            requestBuilder.transition(GenericTransitionOptions.withNoTransition()).dontAnimate()
        } else {
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade(drawableCrossFadeFactory))
        }
    }

    /**
     * A fixed false, so applyTransition always picks the cross-fade branch.
     */
    private fun isAnimationEnabled(): Boolean {
        return false
    }

    /**
     * Cancel any ongoing loading of images, unless the hosting [LifecycleOwner] is already destroyed.
     *
     * @param view the view that will hold the image (i.e. `ImageView`)
     */
    override fun cancelLoad(view: View) {
        // If the view's context is a lifecycle owner that is already destroyed, the clear is
        // skipped. Glide.with throws for a destroyed activity, so calling it there would crash
        // instead of cancelling. Views in other contexts are always cleared.
        if (view.context is LifecycleOwner) {
            val lifecycleOwner: LifecycleOwner = view.context as LifecycleOwner
            val lifecycle: Lifecycle = lifecycleOwner.lifecycle
            if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                Glide.with(view).clear(view)
            }
        } else {
            Glide.with(view).clear(view)
        }
    }

    /**
     * Set the placeholder
     */
    override fun showPlaceholder(placeholder: Drawable?) {
        this.placeholder = placeholder
    }

    /**
     * Both callbacks return false, so Glide still puts the loaded drawable or the error
     * placeholder into the view itself; this class only signals the emitter.
     */
    class EmitterRequestListener(private val emitter: CompletableEmitter) : RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // tryOnError does nothing if the Completable is already disposed, so late failures do
            // not reach the global Rx error handler. A null Glide exception is replaced by a
            // generic Throwable.
            emitter.tryOnError(e ?: Throwable("Image load failed"))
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
