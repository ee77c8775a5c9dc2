/*
 * Hosts the full product screen in a Compose fragment and passes it the injected navigator for
 * navigation.
 */
package com.dortano.feature.pdp.ui

import androidx.compose.runtime.Composable
import com.dortano.feature.pdp.ui.common.PdpNavigation
import com.dortano.ui.arch.Navigator
import javax.inject.Inject
import pdpscreen.PdpScreen

internal class PdpFragment : ComposeFragment() {

    @Inject
    internal lateinit var navigator: Navigator<PdpNavigation>

    @Composable
    override fun Render() {
        PdpScreen(navigator)
    }
}
