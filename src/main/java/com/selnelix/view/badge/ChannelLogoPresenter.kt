/*
 * Loads the channel logo URL on an IO thread and delivers it to the view on the main thread
 * whenever the view reports a new height. Each new load disposes the previous one, and onDestroyed
 * disposes the last.
 */
package com.selnelix.view.badge

import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoContract
import com.selnelix.domain.logo.usecase.ChannelLogoUrlUseCase
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers.io

/**
 * Presenter that loads the channel logo URL for the view
 */
class ChannelLogoPresenter(
    val view: ChannelLogoContract.ChannelLogoActions,
    private val channelLogoUseCase: ChannelLogoUrlUseCase
) : ChannelLogoContract.ChannelLogoPresenter {
    /**
     * Null until the first call, so the first size change always loads.
     */
    private var lastHeight: Int? = null
    private var disposable: Disposable? = null

    override fun onSizeChanged(height: Int, shouldShowDarkLogo: Boolean) {
        // Only a changed height reloads; a change in shouldShowDarkLogo alone keeps the current logo.
        if (height != lastHeight) {
            lastHeight = height
            // Drops any pending load so a URL for the old height cannot arrive after the one for
            // the new height.
            disposable?.dispose()
            disposable = channelLogoUseCase
                .execute(ChannelLogoUrlUseCase.Params(height, shouldShowDarkLogo))
                .subscribeOn(io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ logoUrl -> view.setLogoUrl(logoUrl) }, { e -> Timber.e(e) })
        }
    }

    override fun onDestroyed() {
        disposable?.dispose()
    }
}
