/*
 * Shows the profile-editing Compose screen driven by a fragment-scoped view model: its state is
 * collected together with the navigator, and UI events go back through emitEvent. Once the view
 * exists, two listeners feed the view model: a fragment result naming a section to unlock, and an
 * observer from the injected factory that marks the password as updated.
 */
package com.galratec.feature.profiles.ui.edit

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.dortano.feature.offlinenotification.BrightnessSoundSliderProgressHandler
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import dagger.hilt.android.AndroidEntryPoint
import ji0.q_2
import javax.inject.Inject

@AndroidEntryPoint
internal class EditProfileFragment : ComposeFragment() {

    @Inject
    internal lateinit var navigator: Navigator<EditProfileDestination>

    /**
     * viewModels() scopes the view model to this fragment, so it outlives view recreation and both
     * listeners update the same instance.
     */
    private val viewModel: EditProfileViewModel by viewModels()

    @Inject
    internal lateinit var offlineNotificationManagerFactory: BrightnessSoundSliderProgressHandler.OfflineNotificationManagerFactory

    @Composable
    override fun Render() {
        val state = collectState(viewModel = viewModel, navigator = navigator)
        EditProfileScreen(state = state.value, onEvent = viewModel::emitEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the result bundle lacks the section id key, nothing is unlocked.
        super.onViewCreated(view, savedInstanceState)
        // After the account password has been confirmed, unlock the requested settings section.
        setFragmentResultListener(
            "accountPasswordResultKey",
        ) { _, bundle ->
            bundle.getString("profileSettingsSectionToUnlockIdKey")?.let { unlockIdString ->
                viewModel.unlockSection(q_2.v(unlockIdString))
            }
        }

        // The observer is tied to the view lifecycle, so it is dropped whenever the view is
        // destroyed and registered again on recreation.
        offlineNotificationManagerFactory.observe(viewLifecycleOwner, debounce = true) {
            viewModel.setPasswordUpdated(true)
        }
    }
}
