/*
 * Button that passes clicks, window attach and detach, and host resume events to an optional
 * presenter, ignoring them while presenter is null. Resume events come from an inner lifecycle
 * observer on the context, used only when the context is a LifecycleOwner; it is added at
 * construction and on each attach, and removed on detach.
 */
package com.selnelix.view.widget.watchNowButton

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selnelix.corecomponents.view.widget.ManhattanButton
import com.selnelix.corecomponents.view.widget.lifecycle.WatchNowContract
import com.selnelix.view.widget.addToMytv.StringLocaliser

class ManhattanWatchNowButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ManhattanButton(context, attributeSet, defStyleAttr) {

    var presenter: WatchNowContract.WatchNowPresenter? = null

    private val lifecycleObserver = MyObserver()

    init {
        setOnClickListener { presenter?.onButtonClicked() }
        // Registering here and again on attach is harmless, since Lifecycle.addObserver ignores an
        // observer that is already added.
        registerLifecycleObserver()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.onAttachedToWindow()
        registerLifecycleObserver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.onDetachedFromWindow()
        // Removing the observer stops resume callbacks reaching the presenter while the button is
        // off screen; the next attach adds it back.
        if(context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.removeObserver(lifecycleObserver)
        }
    }

    private fun registerLifecycleObserver() {
        if(context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.addObserver(lifecycleObserver)
        }
    }

    inner class MyObserver: LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            presenter?.onViewResume()
        }
    }

    companion object {
        private var stringLocaliser: StringLocaliser? = null

        fun setStringLocaliser(stringLocaliser: StringLocaliser?) {
            this.stringLocaliser = stringLocaliser
        }
    }
}
