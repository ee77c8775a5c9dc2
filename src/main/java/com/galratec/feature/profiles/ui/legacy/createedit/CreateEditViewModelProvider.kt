package com.galratec.feature.profiles.ui.legacy.createedit

/**
 * Responsible for providing the CreateEditViewModel.
 */
interface CreateEditViewModelProvider {
    /**
     * Whether each call returns a new instance is left to implementations.
     */
    fun get(): CreateEditViewModel
}
