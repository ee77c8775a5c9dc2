/*
 * Builds the presenters that badge, channel-logo, expiration, watchlist and collection-grid views
 * ask for through CollectionGridBinder. Each presenter is wired to use cases whose repositories
 * come from ServiceLocator, most of them given the NowTVApp as their Context. The converter chains
 * held as fields and the lazily built playback eligibility are created once per factory and reused
 * by every presenter that needs them. Everything else is built fresh on each call. The grid
 * methods return null instead of a presenter when the fragment has no context, when the redux
 * module is missing, or when the slug names no My TV list.
 */
package com.selnelix.view.badge

import android.content.Context

import com.selnelix.NowTVApp
import com.selnelix.ServiceLocator
import com.selnelix.collection.converter.EpisodeCollectionConverter
import com.selnelix.collection.converter.MyTvItemCollectionConverter
import com.selnelix.collection.converter.RecommendationCollectionConverter
import com.selnelix.collection.converter.ShortformCollectionConverter
import com.selnelix.collection.converter.TemplateCollectionConverter
import com.selnelix.collection.grid.CollectionGridFragment
import com.selnelix.collection.grid.CollectionGridPresenter
import com.selnelix.collection.grid.GridContract
import com.selnelix.collection.grid.MyTvGridPresenter
import com.selnelix.collection.grid.converter.AnyToCollectionAssetConverter
import com.selnelix.common.expirationbadge.CollectionAssetConverter
import com.selnelix.common.expirationbadge.ContinueWatchingConverter
import com.selnelix.common.expirationbadge.ExpirationBadgeConverter
import com.selnelix.common.expirationbadge.MoreEpisodesConverter
import com.selnelix.common.expirationbadge.MoreLikeThisConverter
import com.selnelix.common.expirationbadge.WatchlistConverter
import com.selnelix.common.tile.AnyToAssetCellConverter
import com.selnelix.common.tile.CatalogItemCellConverter
import com.selnelix.common.tile.ContentRowTileConverter
import com.selnelix.common.tile.ContentTileConverter
import com.selnelix.common.tile.ContinueWatchingCellConverter
import com.selnelix.common.tile.EpisodeCellConverter
import com.selnelix.common.tile.ListingTileConverter
import com.selnelix.common.tile.MoreEpisodesCellConverter
import com.selnelix.common.tile.MoreLikeThisCellConverter
import com.selnelix.common.tile.MyTvCellConverter
import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeContract
import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeView
import com.selnelix.corecomponents.view.widget.badges.hd.HdBadgeContract
import com.selnelix.corecomponents.view.widget.badges.hd.HdBadgeView
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoContract
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView
import com.selnelix.corecomponents.view.widget.expirationbadge.ExpirationBadgeContract
import com.selnelix.corecomponents.view.widget.expirationbadge.ExpirationBadgePresenterImpl
import com.selnelix.corecomponents.view.widget.expirationbadge.view.ExpirationBadgeView
import com.selnelix.corecomponents.view.widget.watchlist.WatchlistContract
import com.selnelix.data.mytv.AssetListAdapter
import com.selnelix.data.mytv.ReduxProxy
import com.selnelix.datalayer.mytv.MyTvItemConverter
import com.selnelix.datalayer.watchlist.AddToWatchList
import com.selnelix.datalayer.watchlist.ReadableMapToAddToWatchListException
import com.selnelix.datalayer.watchlist.RemoveFromWatchList
import com.selnelix.datalayer.watchlist.UuidRetriever
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables
import com.selnelix.domain.addToWatchlist.operation.WatchlistAssetAdder
import com.selnelix.domain.addToWatchlist.operation.WatchlistAssetRemover
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListInteractor
import com.selnelix.domain.addToWatchlist.usecase.RemoveFromWatchListInteractor
import com.selnelix.domain.collection.CollectionItem
import com.selnelix.domain.eligibility.ConfigPlaybackEligibility
import com.selnelix.domain.eligibility.PlaybackEligibility
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.hdonly.HdOnlyUseCaseImpl
import com.selnelix.domain.hdplayback.HdPlaybackUseCaseImpl
import com.selnelix.domain.linear.ChannelLogoAsset
import com.selnelix.domain.logo.usecase.ChannelLogoUrlUseCaseImpl
import com.selnelix.domain.mytv.usecase.ContinueWatchingUseCase
import com.selnelix.domain.mytv.usecase.MyTvListUseCase
import com.selnelix.domain.mytv.usecase.WatchListUseCase
import com.selnelix.domain.network.usecase.NetworkInfoUseCaseImpl
import com.selnelix.libs.adapter.AsyncOperation
import com.selnelix.player.model.VideoMetaData
import com.selnelix.react.collection.CategoryItemsLoader
import com.selnelix.react.rnModule.RNReduxModule
import com.selnelix.redux.ReduxTvItemSource
import com.selnelix.view.PlayerModuleFactory
import com.selnelix.view.widget.addToMytv.AddToWatchlistPresenter

import de.sky.online.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Only the converter fields and the playback eligibility live as long as the factory. Each create
 * or build call makes new use cases and a new presenter, so two views never share a presenter.
 */
class PresenterFactory(nowTVApp: NowTVApp) : CollectionGridBinder {

    /**
     * Kept as NowTVApp, which is also the Context the repository providers take.
     */
    private val app = nowTVApp

    /**
     * Groups five per-source expiration converters behind one ExpirationBadgeConverter. The same
     * instance is handed to every ExpirationBadgePresenterImpl made by
     * createExpirationBadgePresenter.
     */
    private val assetRepository = ExpirationBadgeConverter(
        ContinueWatchingConverter(),
        MoreEpisodesConverter(),
        MoreLikeThisConverter(),
        WatchlistConverter(),
        CollectionAssetConverter()
    )

    /**
     * The template converter is given no template.
     */
    private val collectionRepository = com.selnelix.collection.converter.CollectionAssetConverter(
        TemplateCollectionConverter(null),
        EpisodeCollectionConverter(),
        MyTvItemCollectionConverter(),
        RecommendationCollectionConverter(),
        ShortformCollectionConverter()
    )

    /**
     * Adapts arbitrary grid items through the collection converter chain. This single instance
     * goes to both CollectionGridPresenter and MyTvGridPresenter.
     */
    private val gridRepository =
        AnyToCollectionAssetConverter(collectionRepository)

    /**
     * The eligibility object, and the content remote source it needs, are created only when the
     * first grid presenter is built. Kotlin's default lazy is synchronized, so concurrent first
     * calls still produce one instance.
     */
    private val lazyPlaybackEligibility: Lazy<ConfigPlaybackEligibility> = lazy {
        ConfigPlaybackEligibility(ServiceLocator.provideContentRemoteSource())
    }

    private val metadataRepository = AnyToAssetCellConverter(
        CatalogItemCellConverter(),
        ContinueWatchingCellConverter(),
        MoreEpisodesCellConverter(),
        MoreLikeThisCellConverter(),
        ContentRowTileConverter(),
        MyTvCellConverter(),
        ContentTileConverter(),
        EpisodeCellConverter(),
        MyTvItemConverter(),
        ListingTileConverter()
    )

    /**
     * Passes its arguments unchanged to buildFiveDotOnePresenter, which picks the use case.
     */
    override fun createFiveDotOneBadgePresenter(
        view: FiveDotOneBadgeView,
        assetObservable: Observable<out Any>,
        languageCode: String
    ): FiveDotOneBadgeContract.BadgePresenter {
        return buildFiveDotOnePresenter(
            view,
            assetObservable,
            languageCode
        )
    }

    /**
     * Passes its arguments unchanged to buildHdBadgePresenter; the presenter is built there with
     * HdOnlyUseCaseImpl.
     */
    override fun createHdBadgePresenter(
        view: HdBadgeView,
        assetObservable: Observable<out Any>
    ): HdBadgeContract.BadgePresenter {
        return buildHdBadgePresenter(view, assetObservable)
    }

    /**
     * Passes its arguments unchanged to buildChannelLogoPresenter, where the observable is handed
     * to the URL use case rather than to the presenter.
     */
    override fun createChannelLogoPresenter(
        view: ChannelLogoImageView,
        channelLogoAssetObservable: Observable<out ChannelLogoAsset>
    ): ChannelLogoContract.ChannelLogoPresenter {
        return buildChannelLogoPresenter(view, channelLogoAssetObservable)
    }

    override fun createExpirationBadgePresenter(
        expirationBadgeView: ExpirationBadgeView,
        assetObservable: Observable<Any>
    ): ExpirationBadgeContract.ExpirationBadgePresenter {
        // The safe call makes fontName null when the view has no context. That null is passed to
        // the presenter as is, rather than failing here.
        val fontName = expirationBadgeView.context?.getString(R.string.font_regular)
        return ExpirationBadgePresenterImpl(
            expirationBadgeView,
            assetObservable,
            assetRepository,
            fontName
        )
    }

    /**
     * Builds one add and one remove interactor around a shared UuidRetriever. Both interactors and
     * the presenter are given the same WatchlistStateObservables, so they all work on one
     * watchlist state for this asset.
     */
    override fun createAssetCellPresenter(
        view: WatchlistContract.WatchlistView,
        assetObservable: io.reactivex.subjects.BehaviorSubject<Any>,
        isAssetAddedToWatchListObservables: WatchlistStateObservables
    ): WatchlistContract.WatchlistPresenter {
        val uuidRetriever = UuidRetriever()

        // The add interactor gets the account repository and the Android main-thread scheduler.
        // The datalayer AddToWatchList operation gets the app as its Context and its own exception
        // mapper.
        val addToWatchListUseCase = AddToWatchListInteractor(
            AddToWatchList(
                ReadableMapToAddToWatchListException(),
                app,
                uuidRetriever
            ),
            ServiceLocator.provideAccountRepository(app),
            isAssetAddedToWatchListObservables,
            AndroidSchedulers.mainThread()
        )

        // Mirrors the add interactor above with RemoveFromWatchList. Only the UuidRetriever is
        // shared with it; the exception mapper is a new instance.
        val removeFromWatchListUseCase = RemoveFromWatchListInteractor(
            RemoveFromWatchList(
                ReadableMapToAddToWatchListException(),
                app,
                uuidRetriever
            ),
            ServiceLocator.provideAccountRepository(app),
            isAssetAddedToWatchListObservables,
            AndroidSchedulers.mainThread()
        )

        // The presenter also gets a network info use case, built here from the network info
        // repository, alongside the two interactors and the asset subject.
        return AddToWatchlistPresenter(
            view,
            isAssetAddedToWatchListObservables,
            addToWatchListUseCase,
            removeFromWatchListUseCase,
            NetworkInfoUseCaseImpl(ServiceLocator.provideNetworkInfoRepository()),
            assetObservable
        )
    }

    // Returns null when the redux module is not available or the slug is not a My TV group.
    private fun createRowSource(categorySlug: String?): MyTvListUseCase? {
        // If RNReduxModule.getInstance() returns null, the whole expression is null and the slug
        // is never examined. Otherwise redux items are read through ReduxTvItemSource and wrapped
        // in an AssetListAdapter.
        return RNReduxModule.getInstance()?.let {
            val reduxProxy: ReduxProxy = ReduxTvItemSource(it)
            val rowSource = AssetListAdapter(reduxProxy)
            // Matches exact, case-sensitive strings. For example, "WATCHLIST" yields
            // WatchListUseCase and "CONTINUE_WATCHING" yields ContinueWatchingUseCase, while
            // "watchlist", any other slug, or a null slug yields null.
            when (categorySlug) {
                "WATCHLIST" -> WatchListUseCase(rowSource)
                "CONTINUE_WATCHING" -> ContinueWatchingUseCase(rowSource)
                else -> null
            }
        }
    }

    /**
     * Builds a presenter for a grid loaded by category id. The id may be null and is passed to
     * both the presenter and the CategoryItemsLoader as is.
     */
    override fun createGridPresenter(
        view: CollectionGridFragment,
        categoryId: String?
    ): GridContract.Presenter? {
        // view.context is null when the fragment is not attached. In that case let is skipped and
        // the method returns null instead of a presenter.
        val context = view.context
        return context?.let {
            // The loader is given the non-null context, the category id and a programme converter
            // from PlayerModuleFactory. The presenter also receives the shared gridRepository and
            // the shared playback eligibility.
            CollectionGridPresenter(
                view,
                categoryId,
                CategoryItemsLoader(
                    it,
                    categoryId,
                    PlayerModuleFactory.createProgrammeConverter()
                ) as AsyncOperation<CollectionItem>,
                gridRepository,
                getPlaybackEligibility(),
                PlayerModuleFactory.createVideoMetaDataConverter() as ListConverter<Any, VideoMetaData>
            )
        }
    }

    /**
     * Unlike createGridPresenter, there is no context check here. Null comes only from
     * createRowSource, that is, a missing redux module or a slug other than WATCHLIST or
     * CONTINUE_WATCHING.
     */
    override fun createGridPresenterWithCategory(
        view: CollectionGridFragment,
        categorySlug: String?
    ): GridContract.Presenter? {
        // The use case chosen here is the presenter's only item source; no CategoryItemsLoader is
        // involved for My TV grids.
        val useCase = createRowSource(categorySlug)
        return useCase?.let {
            MyTvGridPresenter(
                view,
                it,
                gridRepository,
                getPlaybackEligibility(),
                PlayerModuleFactory.createVideoMetaDataConverter() as ListConverter<Any, VideoMetaData>
            )
        }
    }

    /**
     * The presenter receives only the URL use case. The logo asset observable is consumed there,
     * together with feature, cast connection, cast session and image URL formatting dependencies.
     */
    fun buildChannelLogoPresenter(
        view: ChannelLogoImageView,
        channelLogoAssetObservable: Observable<out ChannelLogoAsset>
    ): ChannelLogoPresenter {

        return ChannelLogoPresenter(
            view,
            ChannelLogoUrlUseCaseImpl(
                ServiceLocator.provideFeatureRepository(app),
                ServiceLocator.provideCastConnectionSource(app),
                ServiceLocator.provideCastSessionRepository(),
                ServiceLocator.provideImageUrlFormatter(),
                channelLogoAssetObservable
            )
        )
    }

    /**
     * The asset observable goes straight to the presenter. HdOnlyUseCaseImpl draws on feature,
     * cast connection, feature switch and cast session repositories.
     */
    fun buildHdBadgePresenter(
        view: HdBadgeView,
        assetObservable: Observable<out Any>
    ): HdBadgePresenter {

        return HdBadgePresenter(
            view,
            assetObservable,
            HdOnlyUseCaseImpl(
                ServiceLocator.provideFeatureRepository(app),
                ServiceLocator.provideCastConnectionSource(app),
                ServiceLocator.provideFeatureSwitchRepository(app),
                ServiceLocator.provideCastSessionRepository()
            )
        )
    }

    /**
     * Takes the same four ServiceLocator dependencies as the HD badge, but wraps them in
     * HdPlaybackUseCaseImpl. languageCode is passed straight to the presenter.
     */
    fun buildFiveDotOnePresenter(
        view: FiveDotOneBadgeView,
        assetObservable: Observable<out Any>,
        languageCode: String
    ): FiveDotOneBadgePresenter {
        return FiveDotOneBadgePresenter(
            view,
            assetObservable,
            languageCode,
            HdPlaybackUseCaseImpl(
                ServiceLocator.provideFeatureRepository(app),
                ServiceLocator.provideCastConnectionSource(app),
                ServiceLocator.provideFeatureSwitchRepository(app),
                ServiceLocator.provideCastSessionRepository()
            )
        )
    }

    /**
     * Always returns the single instance held by lazyPlaybackEligibility; both grid presenter
     * kinds share it.
     */
    private fun getPlaybackEligibility(): ConfigPlaybackEligibility = lazyPlaybackEligibility.value
}
