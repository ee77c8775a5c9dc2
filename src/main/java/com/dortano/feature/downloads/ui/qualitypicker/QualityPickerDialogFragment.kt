/*
 * Shows the download quality picker as a Compose dialog whose content is rendered from
 * QualityPickerViewModel state. Events from the screen go straight back to that view model. Window
 * setup is split by screen size: onCreate gives phones a highlight dialog style, and onStart
 * centres a wrap-width window on tablets and pins a full-width window to the bottom everywhere
 * else. The host activity's system UI flags are copied onto the dialog. newInstance stores only
 * the request key and puts explicit nulls under both content-ID arguments.
 */
package com.dortano.feature.downloads.ui.qualitypicker

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.viewmodel.compose.viewModel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.ArchStateHelper
import com.dortano.ui.arch.Navigator
import com.dortano.ui.labels.Labels

import dagger.hilt.android.AndroidEntryPoint

import device.DeviceInfo

import javax.inject.Inject

@AndroidEntryPoint
@Instrumented
class QualityPickerDialogFragment : ComposeDialogFragment() {

    companion object {
        private const val REQUEST_KEY = "pickerRequestKey"
        private const val DOWNLOAD_RETRY_CONTENT_ID = "downloadRetryContentId"
        const val QUALITY_PICKER_DOWNLOAD_ITEM_CONTENT_ID = "QualityPickerDownloadItemContentId"

        /**
         * For contentId "abc" this gives "quality-picker-abc".
         */
        fun qualityPickerKey(contentId: String) = "quality-picker-$contentId"

        /**
         * Of the three arguments only REQUEST_KEY gets a real value; the retry content ID and the
         * parcelable item are stored as null.
         */
        fun newInstance(key: String): QualityPickerDialogFragment {
            return QualityPickerDialogFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to key,
                    DOWNLOAD_RETRY_CONTENT_ID to null,
                ).apply {
                    putParcelable(QUALITY_PICKER_DOWNLOAD_ITEM_CONTENT_ID, null)
                }
            }
        }
    }

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var deviceInfo: DeviceInfo

    @Inject
    lateinit var navigator: Navigator<NavigationTarget>

    @Composable
    override fun Render() {
        val viewModel: QualityPickerViewModel = viewModel()

        // The navigator is passed in with the view model, and .value takes the state current at
        // this recomposition.
        val uiState = ArchStateHelper.collectState(
            viewModel = viewModel,
            navigator = navigator,
        ).value

        QualityPickerScreen(
            uiState = uiState,
            emitEvent = viewModel::emitEvent
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate; sizes other than Phone keep the default style.
        if (deviceInfo.getScreenSize() == DeviceInfo.ScreenSize.Phone) {
            setStyle(
                STYLE_NORMAL,
                R.style.Base_Theme_Sky_Toolkit_V2_Dialog_Highlight,
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog has been created, so this runs in onStart and
        // does nothing when there is no dialog.
        dialog?.window?.let { window ->
            window.decorView.systemUiVisibility =
                activity?.window?.decorView?.systemUiVisibility ?: 0

            // Width is WRAP_CONTENT only for Tablet and MATCH_PARENT for any other size; height
            // always wraps the content.
            window.setLayout(
                if (deviceInfo.getScreenSize() == DeviceInfo.ScreenSize.Tablet) {
                    WindowManager.LayoutParams.WRAP_CONTENT
                } else {
                    WindowManager.LayoutParams.MATCH_PARENT
                },
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // This uses the same Tablet check as the width above, so a full-width window sits
            // along the bottom edge.
            window.setGravity(
                if (deviceInfo.getScreenSize() == DeviceInfo.ScreenSize.Tablet) {
                    Gravity.CENTER
                } else {
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                },
            )

            // Replaces the dialog window's default background with the app's background color,
            // resolved from the window's own context.
            window.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        window.context,
                        R.color.background,
                    ),
                ),
            )
        }
    }
}
