/*
 * Turns watchlist failure events into user feedback (a toast, error dialogs or a picker) while the
 * lifecycle owner is started. The class registers itself as a lifecycle observer when it is built.
 * It subscribes to the five event streams of WatchlistStateObservables on ON_START and drops those
 * subscriptions on ON_STOP. So events that arrive while stopped get no handler here. Two responses
 * also navigate: the authentication dialog opens RNActivity, and the full-watchlist picker opens
 * the watchlist screen.
 */
package com.selnelix.view.widget.addToMytv

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables
import com.selnelix.error.ErrorAction
import com.selnelix.error.codes.ContentError
import com.selnelix.error.codes.SpsErrorMapping
import com.selnelix.react.LocalizationHelper
import com.selnelix.util.DialogHelper
import com.selnelix.view.activity.RNActivity
import com.selnelix.view.activity.RNMyTVActivity
import com.selnelix.view.model.PickerDialogType
import com.selnelix.view.widget.NowTvPickerMapper
import com.selnelix.view.widget.dialog.NowTvPickerDialog
import com.selnelix.view.widget.dialog.SimpleAlertDialog
import timber.log.Timber
import de.sky.online.R
import io.reactivex.disposables.CompositeDisposable

class AddToMyTvDialogView(private val lifecycleOwner: LifecycleOwner,
                          private val isAddedToWatchListObservables: WatchlistStateObservables,
                          private val localiser: LocalizationHelper,
                          private val activity: FragmentActivity) : LifecycleObserver {

    /**
     * Uses clear() rather than dispose() on stop, so the same container can take new subscriptions
     * on the next ON_START; a disposed container would dispose them at once.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        // An observer added here is brought up to the owner's current state, so an owner that is
        // already started still triggers onViewStart.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onViewStart() {
        // Each stream's error is only logged, and that stream then stays silent until the next
        // ON_START subscribes again.
        disposables.add(isAddedToWatchListObservables.watchlistFullEvents.subscribe({ showWatchListFullPicker() }, { Timber.e(it) }))
        disposables.add(isAddedToWatchListObservables.uuidNotFoundEvents.subscribe({ showUuidNotFoundError() }, { Timber.e(it) }))
        disposables.add(isAddedToWatchListObservables.tokenExpiredEvents.subscribe({ showSpsAuthError() }, { Timber.e(it) }))
        disposables.add(isAddedToWatchListObservables.unknownErrorEvents.subscribe({ showUnknownError() }, { Timber.e(it) }))
        disposables.add(isAddedToWatchListObservables.internalErrorEvents.subscribe({ showErrorToast() }, { Timber.e(it) }))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onViewStop() {
        disposables.clear()
    }

    private fun showErrorToast() {
        Toast.makeText(activity, localiser.getLabel(activity.resources, R.array.label_error_adding_to_my_tv), Toast.LENGTH_SHORT).show()
    }

    private fun showUnknownError() {
        // The empty listener means the dialog only dismisses and takes no further action.
        DialogHelper.showErrorDialogDefault(activity.supportFragmentManager, activity.resources, ContentError.UNKNOWN_ERROR.toErrorModel(), SimpleAlertDialog.ButtonClickListener { _, _ -> })
    }

    private fun showSpsAuthError() {
        // When the dialog reports a click, the user is sent to RNActivity with the "StartupStack"
        // argument.
        DialogHelper.showErrorDialogDefault(activity.supportFragmentManager, activity.resources, SpsErrorMapping.SPS_AUTHENTICATION.toErrorModel(), SimpleAlertDialog.ButtonClickListener { _, _ ->
            activity.startActivity(RNActivity.createIntent(activity, "StartupStack"))
        })
    }

    private fun showUuidNotFoundError() {
        DialogHelper.showErrorDialogDefault(activity.supportFragmentManager, activity.resources, ContentError.UUID_NOT_FOUND.toErrorModel(), SimpleAlertDialog.ButtonClickListener { _, _ -> })
    }

    private fun showWatchListFullPicker() {
        // The picker model is localised through NowTvPickerMapper before it is shown. Only
        // ACTION_WATCHLIST opens the watchlist, and any other action just closes the picker.
        DialogHelper.showPickerDialog(
                activity.supportFragmentManager,
                NowTvPickerMapper(localiser, activity.resources).toLocalisedModel(PickerDialogType.ADD_TO_MY_TV_FAILED_WATCH_LIST_IS_FULL.toDefaultPickerModel()),
                NowTvPickerDialog.PickerListener { actionType, _ ->
                    if (actionType == ErrorAction.ACTION_WATCHLIST) {
                        openMyTv()
                    }
                })
    }

    private fun openMyTv() {
        activity.startActivity(RNMyTVActivity.createWatchlistIntent(activity))
    }
}
