/*
 * Image view that reports its laid-out height and dark-logo flag to a presenter and loads whatever
 * URL it is given. While attached, it observes the hosting lifecycle if its context is a
 * LifecycleOwner, and it tells the presenter when ON_DESTROY arrives.
 */
package com.selnelix.corecomponents.view.widget.channel_logo

import android.content.Context
import android.util.AttributeSet

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.selnelix.corecomponents.view.widget.NowTvImageView

class ChannelLogoImageView : NowTvImageView, ChannelLogoContract.ChannelLogoActions {
    private var presenter: ChannelLogoContract.ChannelLogoPresenter? = null
    /**
     * This flag is read on every layout, so changing it takes effect only at the next layout pass.
     */
    var shouldShowDarkLogo = false

    /**
     * The view keeps one observer instance, so the same object is added on attach and removed on
     * detach.
     */
    private var observer = MyObserver()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * If the context is not a LifecycleOwner, no observer is registered and onDestroyed is never
     * sent.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? LifecycleOwner)?.apply { lifecycle.addObserver(observer) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as? LifecycleOwner)?.apply { lifecycle.removeObserver(observer) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after every layout, whether or not the size changed, so the presenter may receive
        // the same height repeatedly. Nothing is sent until setPresenter has been called.
        presenter?.onSizeChanged(height, shouldShowDarkLogo)
    }

    fun setPresenter(presenter: ChannelLogoContract.ChannelLogoPresenter) {
        this.presenter = presenter
    }

    override fun setLogoUrl(urlTemplate: String) {
        // The template is passed to setImageURI exactly as given.
        setImageURI(urlTemplate)
    }

    inner class MyObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            presenter?.onDestroyed()
        }
    }
}
