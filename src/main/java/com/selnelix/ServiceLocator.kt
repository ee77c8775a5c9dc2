package com.selnelix

import android.content.Context
import com.selnelix.corecomponents.util.NetworkStateProviderImpl
import com.selnelix.corecomponents.util.image.ImageUrls
import com.selnelix.data.account.AccountSignedInChecker
import com.selnelix.data.chromecast.CastMessageDispatcher
import com.selnelix.data.chromecast.CastSessionStateRepository
import com.selnelix.data.chromecast.CastStateRepository
import com.selnelix.data.device.DeviceTypeProvider
import com.selnelix.data.featureswitch.FeatureStoreAdapter
import com.selnelix.data.imageurl.ImageUrlFormatterAdapter
import com.selnelix.data.imageurl.ImageUrlFormatterProxy
import com.selnelix.data.network.NetworkStateAdapter
import com.selnelix.data.preferences.AppPreferenceManager
import com.selnelix.data.preferences.HdStreamingAdapter
import com.selnelix.datalayer.config.ConfigRepository
import com.selnelix.datalayer.parentalpin.ParentalPinRepositoryImpl
import com.selnelix.datalayer.tvguide.TvGuideChannelMapper
import com.selnelix.datalayer.tvguide.TvGuideChannelsFetcher
import com.selnelix.datalayer.tvguide.TvGuideListingMapper
import com.selnelix.domain.account.repository.AccountRepository
import com.selnelix.domain.cast.gateway.CastMessageFactory
import com.selnelix.domain.cast.session.CastConnectionSource
import com.selnelix.domain.cast.session.CastSessionRepository
import com.selnelix.domain.content.source.ContentRemoteSource
import com.selnelix.domain.devicesupport.repository.DeviceInfoRepository
import com.selnelix.domain.feature.repository2.FeatureSwitchRepository
import com.selnelix.domain.feature.repository.FeatureRepository
import com.selnelix.domain.label.LabelBuilder
import com.selnelix.domain.network.repository.NetworkInfoRepository
import com.selnelix.domain.parentalpin.repository.ParentalPinRepository
import com.selnelix.domain.tvguide.cache.TvGuideChannelsRepo
import com.selnelix.feature.FeatureAvailabilityChecker
import de.sky.online.R
import org.koin.java.KoinJavaComponent.inject

/**
 * Lazily creates and caches the shared repositories of the app.
 */
class ServiceLocator {

    /**
     * Each instance is built at most once per process by double-checked locking. The volatile read
     * outside the lock skips synchronisation once a value exists. The second read inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    companion object {
        /**
         * Koin resolves the CastMessageFactory only when value is first read, not when this
         * companion is initialised.
         */
        private val imageTemplateLazy: Lazy<CastMessageFactory> = inject(CastMessageFactory::class.java)
        @Volatile
        private var sessionStore: NetworkInfoRepository? = null
        @Volatile
        private var preferencesStore: DeviceInfoRepository? = null
        @Volatile
        private var accountManager: AccountRepository? = null
        @Volatile
        private var chromecastManager: CastConnectionSource? = null
        @Volatile
        private var chromecastProvider: CastSessionRepository? = null
        @Volatile
        private var appPreferences: FeatureRepository? = null
        @Volatile
        private var databaseStore: LabelBuilder? = null
        @Volatile
        private var contentRepository: TvGuideChannelsRepo? = null
        @Volatile
        private var watchHistory: FeatureSwitchRepository? = null
        @Volatile
        private var sessionRepository: ContentRemoteSource? = null
        @Volatile
        private var profileRepository: ParentalPinRepository? = null

        @JvmStatic
        fun provideSessionStore(): NetworkInfoRepository = getSessionStore()
            ?: synchronized(ServiceLocator) {
                getSessionStore()
                    ?: NetworkStateAdapter(NetworkStateProviderImpl()).also { setSessionStore(it) }
            }

        /**
         * Only the context from the first successful call is kept. Later callers receive that same
         * instance whatever context they pass, and the same holds for every provider taking a
         * Context or app.
         */
        @JvmStatic
        fun providePreferencesStore(context: Context): DeviceInfoRepository = getPreferencesStore()
            ?: synchronized(ServiceLocator) {
                getPreferencesStore()
                    ?: DeviceTypeProvider(context, context.getString(R.string.shared_preference_key))
                        .also { setPreferencesStore(it) }
            }

        @JvmStatic
        fun provideAccountManager(app: NowTVApp): AccountRepository = getAccountManager()
            ?: synchronized(ServiceLocator) {
                getAccountManager()
                    ?: AccountSignedInChecker(app.accountProvider().accountManagerProxy)
                        .also { setAccountManager(it) }
            }

        @JvmStatic
        fun provideChromecastProvider(): CastSessionRepository = getChromecastProvider()
            ?: synchronized(ServiceLocator) {
                // CastMessageDispatcher.getInstance() is read once, when this repository is first
                // built, and its value is kept for the life of the instance.
                getChromecastProvider()
                    ?: CastSessionStateRepository(
                        getImageTemplateResolver(),
                        CastMessageDispatcher.getInstance()
                    ).also { setChromecastProvider(it) }
            }

        @JvmStatic
        fun provideChromecastManager(context: Context): CastConnectionSource = getChromecastManager()
            ?: synchronized(ServiceLocator) {
                getChromecastManager()
                    ?: CastStateRepository(context).also { setChromecastManager(it) }
            }

        @JvmStatic
        fun provideAppPreferences(app: NowTVApp): FeatureRepository = getAppPreferences()
            ?: synchronized(ServiceLocator) {
                // appStateManager is read before the inner null check, so it is fetched on every
                // call that reaches the lock. The cast throws ClassCastException if it is not an
                // AppPreferenceManager.
                val appPreferenceManager = app.appStateManager
                getAppPreferences()
                    ?: HdStreamingAdapter(appPreferenceManager as AppPreferenceManager).also { setAppPreferences(it) }
            }

        /**
         * Uses a freshly built ImageTemplateResolver, not the Koin-injected CastMessageFactory.
         */
        @JvmStatic
        fun provideDatabaseStore(): LabelBuilder = getDatabaseStore()
            ?: synchronized(ServiceLocator) {
                getDatabaseStore()
                    ?: ImageUrlFormatterAdapter(createImageTemplateResolver()).also { setDatabaseStore(it) }
            }

        @JvmStatic
        fun provideContentRepository(context: Context): TvGuideChannelsRepo = getContentRepository()
            ?: synchronized(ServiceLocator) {
                getContentRepository()
                    ?: TvGuideChannelsFetcher(context, TvGuideChannelMapper(TvGuideListingMapper())).also {
                        setContentRepository(it)
                    }
            }

        @JvmStatic
        fun provideSessionRepository(): ContentRemoteSource = getSessionRepository()
            ?: synchronized(ServiceLocator) {
                getSessionRepository()
                    ?: ConfigRepository().also { setSessionRepository(it) }
            }

        @JvmStatic
        fun provideWatchHistory(context: Context): FeatureSwitchRepository = getWatchHistory()
            ?: synchronized(ServiceLocator) {
                getWatchHistory()
                    ?: FeatureStoreAdapter(FeatureAvailabilityChecker(context)).also { setWatchHistory(it) }
            }

        @JvmStatic
        fun provideProfileRepository(context: Context): ParentalPinRepository = getProfileRepository()
            ?: synchronized(ServiceLocator) {
                getProfileRepository()
                    ?: ParentalPinRepositoryImpl(context).also { setProfileRepository(it) }
            }

        private fun getImageTemplateResolver(): CastMessageFactory {
            return getImageTemplateLazy().value
        }

        /**
         * Returns a new resolver on every call; only provideDatabaseStore uses it, once.
         */
        private fun createImageTemplateResolver(): ImageUrlFormatterProxy {
            return ImageTemplateResolver()
        }

        private fun getImageTemplateLazy(): Lazy<CastMessageFactory> {
            return imageTemplateLazy
        }

        private fun getSessionStore(): NetworkInfoRepository? {
            return sessionStore
        }

        private fun getPreferencesStore(): DeviceInfoRepository? {
            return preferencesStore
        }

        private fun getAccountManager(): AccountRepository? {
            return accountManager
        }

        private fun getChromecastManager(): CastConnectionSource? {
            return chromecastManager
        }

        private fun getChromecastProvider(): CastSessionRepository? {
            return chromecastProvider
        }

        private fun getDatabaseStore(): LabelBuilder? {
            return databaseStore
        }

        private fun getAppPreferences(): FeatureRepository? {
            return appPreferences
        }

        private fun getContentRepository(): TvGuideChannelsRepo? {
            return contentRepository
        }

        private fun getWatchHistory(): FeatureSwitchRepository? {
            return watchHistory
        }

        private fun getSessionRepository(): ContentRemoteSource? {
            return sessionRepository
        }

        private fun getProfileRepository(): ParentalPinRepository? {
            return profileRepository
        }

        /**
         * The setters are called only from inside the synchronized blocks of the provide methods,
         * so each field is written at most once in the shown code.
         */
        private fun setSessionStore(value: NetworkInfoRepository?) {
            sessionStore = value
        }

        private fun setPreferencesStore(value: DeviceInfoRepository?) {
            preferencesStore = value
        }

        private fun setAccountManager(value: AccountRepository?) {
            accountManager = value
        }

        private fun setChromecastManager(value: CastConnectionSource?) {
            chromecastManager = value
        }

        private fun setChromecastProvider(value: CastSessionRepository?) {
            chromecastProvider = value
        }

        private fun setAppPreferences(value: FeatureRepository?) {
            appPreferences = value
        }

        private fun setDatabaseStore(value: LabelBuilder?) {
            databaseStore = value
        }

        private fun setContentRepository(value: TvGuideChannelsRepo?) {
            contentRepository = value
        }

        private fun setWatchHistory(value: FeatureSwitchRepository?) {
            watchHistory = value
        }

        private fun setSessionRepository(value: ContentRemoteSource?) {
            sessionRepository = value
        }

        private fun setProfileRepository(value: ParentalPinRepository?) {
            profileRepository = value
        }
    }

    /**
     * Passes the template and the Int unchanged to ImageUrls.buildUriWithHeight and returns the
     * result as a string.
     */
    internal class ImageTemplateResolver : ImageUrlFormatterProxy {
        override fun buildLabel(urlTemplate: String, i: Int): String {
            return ImageUrls.buildUriWithHeight(urlTemplate, i).toString()
        }
    }
}
