/*
 * Hosts the profile-setup screen in a Hilt-injected fragment: Render gets a SeasonButtonComponent
 * view model, hands it with the injected navigator to ArchStateHelper, and passes
 * SetupProfilesScreen only emitEvent as its event callback.
 */
package com.galratec.feature.profiles.ui.setup

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.dortano.ui.arch.ArchStateHelper
import com.dortano.ui.arch.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SetupProfilesFragment : BaseSetupProfilesFragment() {

    @Inject
    lateinit var navigator: Navigator<SetupProfilesDestination>

    @Composable
    override fun Render() {
        val activity = LocalActivity.current
        // Keyed on Unit, so it runs once when Render enters composition rather than on each
        // recomposition; with no activity it does nothing.
        LaunchedEffect(Unit) {
            // Let the content draw behind the system bars
            activity?.window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(window, false)
            }
        }

        val vm = hiltViewModel<SeasonButtonComponent>()
        ArchStateHelper(vm, navigator)
        SetupProfilesScreen(vm::emitEvent)
    }
}
