package com.galratec.feature.profiles.ui.legacy.createedit.delete

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation

/**
 * onDeleted takes a nullable persona, so implementations must handle a deletion reported without a
 * model.
 */
interface DeleteProfileCallback {
    /**
     * Called when the profile deletion is cancelled.
     */
    fun onCancel()

    /**
     * Callback upon successful deletion of a persona/profile.
     */
    fun onDeleted(
        persona: PersonaModel?,
        clearStack: Boolean,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation?
    )
}
