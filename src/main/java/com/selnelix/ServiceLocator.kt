/*
 * Builds each of several shared repositories and adapters at most once per process and hands them
 * out through static provide methods. Each provide method reads its @Volatile field without a
 * lock, and only on null locks the companion object, reads again and then builds and stores the
 * instance. Concurrent first calls therefore create a single instance. A Context or app argument
 * is used only by the call that builds the instance; later calls return the stored one and ignore
 * their arguments. The cast message factory comes from Koin through a Lazy, resolved when the cast
 * session repository is first built.
 */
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
     * The companion object is the one lock for every lazy build, so a slow constructor in one
     * provide method delays the first build in all the others.
     */
    companion object {
        /**
         * Koin resolves the factory only when getCastMessageFactory reads value.
         */
        private val castMessageFactoryLazy: Lazy<CastMessageFactory> = inject(CastMessageFactory::class.java)
        @Volatile
        private var networkInfoRepository: NetworkInfoRepository? = null
        @Volatile
        private var deviceInfoRepository: DeviceInfoRepository? = null
        @Volatile
        private var accountRepository: AccountRepository? = null
        @Volatile
        private var castConnectionSource: CastConnectionSource? = null
        @Volatile
        private var castSessionRepository: CastSessionRepository? = null
        @Volatile
        private var featureRepository: FeatureRepository? = null
        /**
         * Holds the ImageUrlFormatterAdapter built by provideImageUrlFormatter.
         */
        @Volatile
        private var imageUrlFormatter: LabelBuilder? = null
        @Volatile
        private var tvGuideChannelsRepo: TvGuideChannelsRepo? = null
        @Volatile
        private var featureSwitchRepository: FeatureSwitchRepository? = null
        @Volatile
        private var contentRemoteSource: ContentRemoteSource? = null
        @Volatile
        private var parentalPinRepository: ParentalPinRepository? = null

        /**
         * Fast path with no lock. The second read inside the lock stops two threads that both saw
         * null from each building and storing an instance.
         */
        @JvmStatic
        fun provideNetworkInfoRepository(): NetworkInfoRepository = getNetworkInfoRepository()
            ?: synchronized(ServiceLocator) {
                getNetworkInfoRepository()
                    ?: NetworkStateAdapter(NetworkStateProviderImpl()).also { setNetworkInfoRepository(it) }
            }

        /**
         * The string resource for the key is read only on the first build, from the context passed
         * in that call.
         */
        @JvmStatic
        fun provideDeviceInfoRepository(context: Context): DeviceInfoRepository = getDeviceInfoRepository()
            ?: synchronized(ServiceLocator) {
                getDeviceInfoRepository()
                    ?: DeviceTypeProvider(context, context.getString(R.string.shared_preference_key))
                        .also { setDeviceInfoRepository(it) }
            }

        /**
         * accountProvider() is called only when the checker is built, not on later calls.
         */
        @JvmStatic
        fun provideAccountRepository(app: NowTVApp): AccountRepository = getAccountRepository()
            ?: synchronized(ServiceLocator) {
                getAccountRepository()
                    ?: AccountSignedInChecker(app.accountProvider().accountManagerProxy)
                        .also { setAccountRepository(it) }
            }

        @JvmStatic
        fun provideCastSessionRepository(): CastSessionRepository = getCastSessionRepository()
            ?: synchronized(ServiceLocator) {
                // CastMessageDispatcher.getInstance() is read once, when this repository is first
                // built, and its value is kept for the life of the instance.
                getCastSessionRepository()
                    ?: CastSessionStateRepository(
                        getCastMessageFactory(),
                        CastMessageDispatcher.getInstance()
                    ).also { setCastSessionRepository(it) }
            }

        /**
         * Only the context from the call that builds the repository is used.
         */
        @JvmStatic
        fun provideCastConnectionSource(context: Context): CastConnectionSource = getCastConnectionSource()
            ?: synchronized(ServiceLocator) {
                getCastConnectionSource()
                    ?: CastStateRepository(context).also { setCastConnectionSource(it) }
            }

        @JvmStatic
        fun provideFeatureRepository(app: NowTVApp): FeatureRepository = getFeatureRepository()
            ?: synchronized(ServiceLocator) {
                // appStateManager is read before the second null check, so it is read even when
                // another thread has already built the repository. The cast below throws
                // ClassCastException if the manager is not an AppPreferenceManager.
                val appPreferenceManager = app.appStateManager
                getFeatureRepository()
                    ?: HdStreamingAdapter(appPreferenceManager as AppPreferenceManager).also { setFeatureRepository(it) }
            }

        /**
         * The adapter wraps a fresh ImageTemplateResolver, created once, when the adapter is
         * built.
         */
        @JvmStatic
        fun provideImageUrlFormatter(): LabelBuilder = getImageUrlFormatter()
            ?: synchronized(ServiceLocator) {
                getImageUrlFormatter()
                    ?: ImageUrlFormatterAdapter(createImageTemplateResolver()).also { setImageUrlFormatter(it) }
            }

        /**
         * The mapper chain is built once, together with the fetcher.
         */
        @JvmStatic
        fun provideTvGuideChannelsRepo(context: Context): TvGuideChannelsRepo = getTvGuideChannelsRepo()
            ?: synchronized(ServiceLocator) {
                getTvGuideChannelsRepo()
                    ?: TvGuideChannelsFetcher(context, TvGuideChannelMapper(TvGuideListingMapper())).also {
                        setTvGuideChannelsRepo(it)
                    }
            }

        /**
         * Takes no arguments, so every caller shares the same ConfigRepository.
         */
        @JvmStatic
        fun provideContentRemoteSource(): ContentRemoteSource = getContentRemoteSource()
            ?: synchronized(ServiceLocator) {
                getContentRemoteSource()
                    ?: ConfigRepository().also { setContentRemoteSource(it) }
            }

        /**
         * The availability checker is built from the first caller's context.
         */
        @JvmStatic
        fun provideFeatureSwitchRepository(context: Context): FeatureSwitchRepository = getFeatureSwitchRepository()
            ?: synchronized(ServiceLocator) {
                getFeatureSwitchRepository()
                    ?: FeatureStoreAdapter(FeatureAvailabilityChecker(context)).also { setFeatureSwitchRepository(it) }
            }

        /**
         * Built with the first caller's context and kept for the process.
         */
        @JvmStatic
        fun provideParentalPinRepository(context: Context): ParentalPinRepository = getParentalPinRepository()
            ?: synchronized(ServiceLocator) {
                getParentalPinRepository()
                    ?: ParentalPinRepositoryImpl(context).also { setParentalPinRepository(it) }
            }

        /**
         * The first call blocks until Koin resolves the factory; later calls reuse that instance.
         */
        private fun getCastMessageFactory(): CastMessageFactory {
            return getCastMessageFactoryLazy().value
        }

        /**
         * Returns a new resolver on every call; only provideImageUrlFormatter uses it, once.
         */
        private fun createImageTemplateResolver(): ImageUrlFormatterProxy {
            return ImageTemplateResolver()
        }

        private fun getCastMessageFactoryLazy(): Lazy<CastMessageFactory> {
            return castMessageFactoryLazy
        }

        /**
         * Plain reads of the volatile fields; these getters never build anything.
         */
        private fun getNetworkInfoRepository(): NetworkInfoRepository? {
            return networkInfoRepository
        }

        private fun getDeviceInfoRepository(): DeviceInfoRepository? {
            return deviceInfoRepository
        }

        private fun getAccountRepository(): AccountRepository? {
            return accountRepository
        }

        private fun getCastConnectionSource(): CastConnectionSource? {
            return castConnectionSource
        }

        private fun getCastSessionRepository(): CastSessionRepository? {
            return castSessionRepository
        }

        private fun getImageUrlFormatter(): LabelBuilder? {
            return imageUrlFormatter
        }

        private fun getFeatureRepository(): FeatureRepository? {
            return featureRepository
        }

        private fun getTvGuideChannelsRepo(): TvGuideChannelsRepo? {
            return tvGuideChannelsRepo
        }

        private fun getFeatureSwitchRepository(): FeatureSwitchRepository? {
            return featureSwitchRepository
        }

        private fun getContentRemoteSource(): ContentRemoteSource? {
            return contentRemoteSource
        }

        private fun getParentalPinRepository(): ParentalPinRepository? {
            return parentalPinRepository
        }

        /**
         * The setters run only inside the lock, each with a newly built instance. No caller passes
         * null, so once stored an instance is never replaced.
         */
        private fun setNetworkInfoRepository(value: NetworkInfoRepository?) {
            networkInfoRepository = value
        }

        private fun setDeviceInfoRepository(value: DeviceInfoRepository?) {
            deviceInfoRepository = value
        }

        private fun setAccountRepository(value: AccountRepository?) {
            accountRepository = value
        }

        private fun setCastConnectionSource(value: CastConnectionSource?) {
            castConnectionSource = value
        }

        private fun setCastSessionRepository(value: CastSessionRepository?) {
            castSessionRepository = value
        }

        private fun setFeatureRepository(value: FeatureRepository?) {
            featureRepository = value
        }

        private fun setImageUrlFormatter(value: LabelBuilder?) {
            imageUrlFormatter = value
        }

        private fun setTvGuideChannelsRepo(value: TvGuideChannelsRepo?) {
            tvGuideChannelsRepo = value
        }

        private fun setFeatureSwitchRepository(value: FeatureSwitchRepository?) {
            featureSwitchRepository = value
        }

        private fun setContentRemoteSource(value: ContentRemoteSource?) {
            contentRemoteSource = value
        }

        private fun setParentalPinRepository(value: ParentalPinRepository?) {
            parentalPinRepository = value
        }
    }

    /**
     * Passes the template and the Int unchanged to ImageUrls.buildUriWithHeight and returns the
     * result as a string.
     */
    internal class ImageTemplateResolver : ImageUrlFormatterProxy {
        override fun buildLabel(urlTemplate: String, size: Int): String {
            return ImageUrls.buildUriWithHeight(urlTemplate, size).toString()
        }
    }
}
