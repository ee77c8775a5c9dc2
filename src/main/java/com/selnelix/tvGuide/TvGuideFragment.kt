/*
 * Hosts the TV guide screen. onCreate builds the presenter from the menu item's deep link and a
 * channels use case, onViewCreated asks it to load, and the presenter answers through the
 * TvGuideView callbacks. Channels go into a RecyclerView through TvGuideAdapter, whose
 * ListingNavigator sends row previews and opens back to the presenter. Opening a listing records
 * it, so the later resume or play-from-start actions know what to play. retrySubject carries a
 * single true or false result, then completes after the first showChannels or showError.
 */
package com.selnelix.tvGuide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.NowTVApp
import com.selnelix.ServiceLocator
import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.data.model.MenuItemModel
import com.selnelix.datalayer.tvguide.TvGuideListingsStore
import com.selnelix.domain.account.usecase.IsLoggedInUseCase
import com.selnelix.domain.tvguide.model.TvGuideListingData
import com.selnelix.domain.tvguide.usecase.TvGuideChannelsInteractor
import com.selnelix.downloads.offline.NetworkDownFragment
import com.selnelix.error.ErrorAction
import com.selnelix.player.VideoMetaDataMapper
import com.selnelix.services.ReactModules
import com.selnelix.util.DialogHelper
import com.selnelix.util.TimeThrottle
import com.selnelix.view.activity.PdpLinearActivity
import com.selnelix.view.activity.PlayBackPreparationActivity
import com.selnelix.view.activity.RNActivity
import com.selnelix.view.model.PickerDialogType
import com.selnelix.view.widget.NowTvPickerMapper
import de.sky.online.R
import io.reactivex.subjects.PublishSubject

public class TvGuideFragment : NetworkDownFragment(), TvGuideContract.TvGuideView {

    private var spinnerView: View? = null
    private var channelsView: RecyclerView? = null
    private var adapter: TvGuideAdapter? = null

    private var menuItem: MenuItemModel? = null

    private var presenter: TvGuideContract.TvGuidePresenter? = null
    private var listingData: TvGuideListingData? = null
    /**
     * After the first onComplete, later onNext calls are ignored, so only the first load result is
     * ever delivered, and only to subscribers already attached.
     */
    private val retrySubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()
    /**
     * Request code used when launching the startup screen for a result.
     */
    private val requestCode = 23421

    /**
     * Callback for the picker dialog: the current-position action resumes playback, the
     * from-beginning action starts over, and any other action is ignored.
     */
    private val actionListener = fun(actionType: ErrorAction, retry: Boolean) {
        when (actionType) {
            ErrorAction.ACTION_PLAY_FROM_CURRENT_POSITION -> showContent()
            ErrorAction.ACTION_PLAY_FROM_BEGINNING -> playFromBeginning()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when there are no arguments or the key is absent; showChannels then shows the
        // error state instead of the list.
        menuItem = arguments?.getParcelable(menuItemKey)
        val accountRepository = ServiceLocator.provideAccountRepository(NowTVApp.getInstance())
        // The presenter is only built when a context is available; otherwise it stays null and
        // every presenter call in this fragment does nothing.
        createChannelsUseCase()?.let {
            presenter = TvGuidePresenter(
                this,
                it,
                menuItem?.deepLink ?: "",
                disposableWrapper,
                IsLoggedInUseCase(accountRepository),
                TimeThrottle()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_tv_guide, container, false).apply {
            spinnerView = findViewById(R.id.spinner)
            channelsView = findViewById(R.id.tv_guide_channels_recycler_view)
            // The spinner starts hidden and is shown only when the presenter calls showLoading.
            spinnerView?.visibility = View.GONE
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only once the views exist, so the presenter's callbacks have a spinner
        // and list to update.
        presenter?.loadGuide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter was given disposableWrapper in onCreate, so disposing it here ties that
        // work to the fragment's lifetime.
        disposableWrapper.dispose()
    }

    override fun showChannels(tvGuideChannelUiModelList: MutableList<TvGuideChannelUiModel>) {
        // Without a menu item or when the fragment is no longer attached, show the error state instead.
        if (menuItem == null || !isAdded) {
            showErrorState()
        } else {
            hideOfflineOverlay()
            populateChannels(tvGuideChannelUiModelList)
        }
        // Publish the result once the view has handled the update.
        view?.post {
            retrySubject.onNext(true)
            retrySubject.onComplete()
        }
    }

    private fun populateChannels(tvGuideChannelUiModelList: MutableList<TvGuideChannelUiModel>) {
        // Each call makes a new layout manager and adapter, replacing whatever list was shown
        // before.
        val layoutManager = LinearLayoutManager(activity)
        channelsView?.layoutManager = layoutManager
        // With no context the adapter is null and the list stays empty; each adapter gets a fresh
        // TvGuideListingsStore that its rows share as their cacher.
        adapter = context?.let { TvGuideAdapter(it, tvGuideChannelUiModelList, TvGuideListingsStore(), ListingNavigator()) }
        // The cache holds as many views as there are channels, so with 40 channels all 40 rows
        // keep their holders and presenters when scrolled off screen instead of being rebound.
        channelsView?.setItemViewCacheSize(tvGuideChannelUiModelList.size)
        channelsView?.adapter = adapter
    }

    override fun onStopGuide() {
        presenter?.stopGuide()
    }

    /**
     * Publishes false and completes, so a later showChannels cannot publish a success.
     */
    override fun showError() {
        showErrorState()
        retrySubject.onNext(false)
        retrySubject.onComplete()
    }

    private fun showErrorState() {
        hideLoading()
        showConnectionError()
    }

    override fun showLoading() {
        spinnerView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        spinnerView?.visibility = View.GONE
    }

    /**
     * Returns null when the fragment is not attached to a context.
     */
    private fun createChannelsUseCase(): TvGuideChannelsInteractor? {
        return context?.let {
            val contentRepository = ServiceLocator.provideTvGuideChannelsRepo(it)
            TvGuideChannelsInteractor(contentRepository)
        }
    }

    override fun openPdp(tvGuideListingData: TvGuideListingData) {
        startActivity(
            PdpLinearActivity.buildIntent(
                context,
                activity?.intent,
                menuItem?.deepLink,
                tvGuideListingData
            )
        )
    }

    override fun navigateToStartup() {
        startActivityForResult(RNActivity.createIntent(activity, "StartupStack"), requestCode)
    }

    override fun showPickerDialog(tvGuideListingData: TvGuideListingData) {
        val palette = ColorPalette.builder()
            .setPrimaryColor(tvGuideListingData.primaryColor)
            .setSecondaryColor(tvGuideListingData.secondaryColor)
            .setTertiaryColor(tvGuideListingData.primaryForDarkBackgroundColor)
            .build()

        val pickerMapper = NowTvPickerMapper(ReactModules.getLocaliser(), resources)
        // Uses the listing's primary color when the palette has one, and falls back to the neutral
        // color resource otherwise.
        var color: Int = if (palette.hasPrimaryColor()) {
            palette.primaryColor
        } else {
            ContextCompat.getColor(requireContext(), R.color.neutral)
        }

        // The dialog text is built from the listing's time left and progress, tinted with the
        // chosen color.
        val pickerDialogModel = pickerMapper.toLocalisedModel(
            PickerDialogType.WATCH_FROM_START_OR_LIVE_MOVIES.toPickerModel(
                tvGuideListingData.timeLeft,
                tvGuideListingData.progress,
                color
            )
        )
        val fragmentManager = activity?.supportFragmentManager
        DialogHelper.showPickerDialog(
            fragmentManager,
            pickerDialogModel,
            actionListener
        )
    }

    override fun showContent() {
        activity?.let {
            // listingData is the listing last opened through ListingNavigator.openListing; this
            // path uses the resume intent.
            val videoMetaData = VideoMetaDataMapper.fromDomainLinearAsset(listingData)
            it.startActivity(PlayBackPreparationActivity.createResumeIntent(it, videoMetaData))
        }
    }

    fun playFromBeginning() {
        activity?.let {
            // Same listing as showContent, but mapped with fromDomainAsset and launched with the
            // start-from-beginning intent.
            val videoMetaData = VideoMetaDataMapper.fromDomainAsset(listingData)
            it.startActivity(PlayBackPreparationActivity.createIntent(it, videoMetaData))
        }
    }

    /**
     * Focus events are accepted but change nothing on this screen.
     */
    override fun onListingFocused(tvGuideListingData: TvGuideListingData) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ListingNavigator : TvGuideNavigator {
        override fun previewListing(tvGuideListingData: TvGuideListingData) {
            presenter?.focusListing(tvGuideListingData)
        }

        override fun openListing(tvGuideListingData: TvGuideListingData) {
            // Stored before selectListing, so any playback the presenter triggers afterwards reads
            // this listing.
            listingData = tvGuideListingData
            presenter?.selectListing(tvGuideListingData)
        }
    }

    companion object {
        /**
         * Bundle key that newInstance writes and onCreate reads.
         */
        val menuItemKey = "PARAM_MENU_ITEM"

        /**
         * Putting the menu item in the arguments means onCreate can read it again after the
         * fragment is recreated.
         */
        fun newInstance(menuItem: MenuItemModel): Fragment {
            return TvGuideFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(menuItemKey, menuItem)
                }
            }
        }
    }
}
