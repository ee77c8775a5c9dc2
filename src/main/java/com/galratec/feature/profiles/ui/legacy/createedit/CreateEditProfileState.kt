/*
 * Read-only state for creating or editing a profile; name, avatar URL and deeplink navigation are
 * nullable.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import com.dortano.core.deeplinks.DeeplinkNavigation

interface CreateEditProfileState {
    val deeplinkNavigation: DeeplinkNavigation?
    val personaName: String?
    val isKidsProfile: Boolean
    val isEditing: Boolean
    val avatarUrl: String?
    val isPinRequired: Boolean
}
