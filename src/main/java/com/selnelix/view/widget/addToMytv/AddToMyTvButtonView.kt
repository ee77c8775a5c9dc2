/*
 * Text button that shows the My TV watchlist state and hands actions to an injected
 * WatchlistPresenter. Window attach and view start call observeAsset, while detach and view stop
 * call onStop, and a click calls onStart. A logged-out user is sent to RNActivity for a result,
 * and the host must forward that result to onActivityResult so the presenter retries. Labels come
 * from the shared companion localiser, which must be assigned before any label is set.
 */
package com.selnelix.view.widget.addToMytv

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import com.selnelix.corecomponents.util.SimpleViewLifeCycleListener
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.corecomponents.view.widget.watchlist.WatchlistContract
import com.selnelix.error.codes.DrmError2
import com.selnelix.util.DialogHelper
import com.selnelix.view.activity.RNActivity
import de.sky.online.R

class AddToMyTvButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    CustomTextView(context, attrs, defStyleAttr), WatchlistContract.WatchlistView {

    private var presenter: WatchlistContract.WatchlistPresenter? = null

    private val lifeCycleListener = SimpleViewLifeCycleListener(this)
    /**
     * This callback is attached to lifeCycleListener only while the view is in a window.
     */
    private val listener = object : com.selnelix.corecomponents.util.SimpleViewLifeCycleListener.LifecycleCallbacks {
        override fun onViewStart() {
            presenter?.observeAsset()
        }

        override fun onViewStop() {
            presenter?.onStop()
        }
    }

    init {
        setOnClickListener {
            presenter?.onStart()
        }
    }

    override fun setNotInWatchlist() {
        text = localiser.localise(R.array.label_add_to_tv)
    }

    override fun setInWatchlist() {
        text = localiser.localise(R.array.label_remove_from_tv)
    }

    override fun showLoading() { }

    override fun hideLoading() { }

    override fun showNotLoggedIn() {
        val ctx = context
        // If the context is not an AppCompatActivity, for example a wrapped context, nothing
        // happens.
        if (ctx is AppCompatActivity) {
            val intent = RNActivity.createIntent(ctx, "StartupStack")
            ctx.startActivityForResult(intent, REQ_CODE_ADD_TO_MYTV)
        }
    }

    override fun showError() { }

    override fun showNoConnectivity() {
        val ctx = context
        if (ctx is AppCompatActivity) {
            DialogHelper.showErrorDialogDefault(
                ctx.supportFragmentManager,
                resources,
                DrmError2.NO_NETWORK.toErrorModel(),
                null
            )
        }
    }

    /**
     * If the presenter is set after the view is attached, observeAsset is not called until the
     * next start or re-attach.
     */
    override fun setPresenter(presenter: WatchlistContract.WatchlistPresenter) {
        this.presenter = presenter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifeCycleListener.listener = listener
        // A presenter set earlier starts observing as soon as the view enters a window.
        presenter?.observeAsset()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifeCycleListener.listener = null
        presenter?.onStop()
    }

    /**
     * The host activity must call this, since a View does not receive activity results on its own.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (REQ_CODE_ADD_TO_MYTV == requestCode && Activity.RESULT_OK == resultCode) {
            presenter?.onRetry()
        }
    }

    companion object {
        /**
         * Shared by every instance; reading it before assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var localiser: StringLocaliser

        /**
         * The request code sent with the login intent and checked again in onActivityResult.
         */
        private const val REQ_CODE_ADD_TO_MYTV = 7465
    }
}
