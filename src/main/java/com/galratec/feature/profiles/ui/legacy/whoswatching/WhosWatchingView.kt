package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

/**
 * View for the WhosWatching Screen.
 */
interface WhosWatchingView {
    /**
     * Shows a list of profiles.
     */
    fun showProfileList()

    /**
     * Shows the avatar selection for the provided Persona.
     */
    fun showAvatarSelection(persona: PersonaModel?, selectedAvatarView: ProfileAvatarView?)

    /**
     * Shows the preview for a given avatar.
     */
    fun showAvatarPreview(persona: PersonaModel?, selectedAvatarView: ProfileAvatarView?)

    /**
     * Shows a verify PIN screen.
     *
     * @param personaId      The ID of the persona being edited/deleted.
     * @param customTitle    A custom title to show.
     * @param customSubtitle A custom subtitle to show.
     * @param action         The action.
     */
    fun showPinVerification(
        personaId: String?, customTitle: String?,
        customSubtitle: String?, action: VerifyProfilePinAction?
    )

    /**
     * Shows the profile editor.
     *
     * @param persona             The Persona model.
     * @param selectedAvatarView  The selected avatar.
     */
    fun showProfileEditor(persona: PersonaModel?, selectedAvatarView: ProfileAvatarView?)

    /**
     * Opens the provided slug.
     *
     * @param slug The slug to open.
     */
    fun showSlug(slug: String)

    /**
     * Opens a deeplink.
     *
     * @param deeplinkUrl The deeplink url to open.
     */
    fun openDeeplink(deeplinkUrl: String)

    /**
     * Shows a loading dialog.
     */
    fun showLoading()

    /**
     * Applies ambient mode.
     *
     * @param selectedAvatarAmbientColor The color to use as the ambient mode.
     */
    fun applyAmbientColor(selectedAvatarAmbientColor: String)

    /**
     * Edit mode status
     */
    fun isEditModeEnabled(): Boolean

    /**
     * Whenever the PIN is verified, this callback needs to be invoked
     * @param verifiedPin the PIN
     */
    fun onPinVerified(verifiedPin: String)
}
