/*
 * Shows the profile-creation Compose screen inside a Hilt-injected fragment, handing it the
 * injected navigator, and switches the window to edge-to-edge drawing once the view exists.
 */
package com.galratec.feature.profiles.ui.create

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat
import com.dortano.ui.arch.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class CreateProfileFragment : ComposeFragment() {

    @Inject
    internal lateinit var navigator: Navigator<CreateProfileDestination>

    @Composable
    override fun Render() {
        CreateProfileScreen(navigator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag is set on the host activity's window, and this fragment never resets it, so it
        // still applies after leaving this screen.
        super.onViewCreated(view, savedInstanceState)
        // Draw edge-to-edge behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
    }
}
