/*
 * Declares five creation methods, each pairing a widget view with the reactive source that drives
 * it and returning that widget's presenter contract, so holders of this interface build presenters
 * without naming presenter classes.
 */
package com.selnelix.corecomponents.view.factory

import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeContract
import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeView
import com.selnelix.corecomponents.view.widget.badges.hd.HdBadgeContract
import com.selnelix.corecomponents.view.widget.badges.hd.HdBadgeView
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoContract.ChannelLogoPresenter
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView
import com.selnelix.corecomponents.view.widget.expirationbadge.ExpirationBadgeContract.ExpirationBadgePresenter
import com.selnelix.corecomponents.view.widget.expirationbadge.view.ExpirationBadgeView
import com.selnelix.corecomponents.view.widget.watchlist.WatchlistContract.WatchlistPresenter
import com.selnelix.corecomponents.view.widget.watchlist.WatchlistContract.WatchlistView
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables
import com.selnelix.domain.linear.ChannelLogoAsset
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

interface ViewPresenterFactory {
    /**
     * The audio language code comes from the caller here, while the HD badge takes none.
     */
    fun createFiveDotOneBadgePresenter(view: FiveDotOneBadgeView, events: Observable<out Any>, languageCode: String): FiveDotOneBadgeContract.BadgePresenter
    /**
     * Observable<out Any> accepts a stream of any element type, such as Observable<String>.
     */
    fun createHdBadgePresenter(view: HdBadgeView, events: Observable<out Any>): HdBadgeContract.BadgePresenter
    /**
     * The logo arrives as a stream, so more than one asset can reach the presenter over time.
     */
    fun createChannelLogoPresenter(view: ChannelLogoImageView, logoAsset: Observable<out ChannelLogoAsset>): ChannelLogoPresenter
    /**
     * Here events is a BehaviorSubject, which replays its latest value to each new subscriber.
     */
    fun createAssetCellPresenter(view: WatchlistView, events: BehaviorSubject<Any>, observables: WatchlistStateObservables): WatchlistPresenter
    /**
     * This takes Observable<Any> exactly, so an Observable<String> must be widened before it is
     * passed.
     */
    fun createExpirationBadgePresenter(view: ExpirationBadgeView, events: Observable<Any>): ExpirationBadgePresenter
}
