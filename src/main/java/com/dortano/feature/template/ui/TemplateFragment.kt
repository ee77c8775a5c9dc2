package com.dortano.feature.template.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import com.dortano.feature.template.ui.commands.TemplateCommand
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Provider
import templatecontent.TemplateContent

@AndroidEntryPoint
class TemplateFragment : ComposeFragment() {
    private val viewModel: TemplateViewModel by viewModels()

    /**
     * Mapping of each Template to its corresponding TemplateCommand.
     */
    @Inject
    lateinit var mapTemplateToCommand: Map<Template, @JvmSuppressWildcards Provider<TemplateCommand>>

    @Inject
    lateinit var navigator: Navigator<NavigationTarget>

    @Composable
    override fun Render() {
        val state by viewModel.collectState(navigator)
        // Keyed on Unit, this runs once while Render stays in composition, so only the first
        // template seen is dispatched. Later template changes in state do not dispatch again.
        LaunchedEffect(Unit) {
            dispatchTemplate(state.template)
        }
        TemplateContent(
            state = state,
            onTemplateEvent = viewModel::emitEvent,
        )
    }

    /**
     * Executes the appropriate TemplateCommand based on the provided Template.
     * If a corresponding command is found, it is executed with this fragment as the context.
     *
     * @param template The template to be dispatched for execution.
     */
    private fun dispatchTemplate(template: Template) {
        // A template with no mapping does nothing. The provider is asked for a command only at
        // dispatch time.
        mapTemplateToCommand[template]?.get()?.execute(this)
    }

    /**
     * Emits the back event to the view model.
     */
    @Suppress("unused")
    fun emitBackEvent() = viewModel.emitEvent(TemplateUiEvent.BackEvent)
}
