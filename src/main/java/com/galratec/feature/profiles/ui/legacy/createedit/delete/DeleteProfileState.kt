/*
 * Read-only state for profile deletion; deeplink navigation and persona name may be null.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete

import com.dortano.core.deeplinks.DeeplinkNavigation

interface DeleteProfileState {
    val deeplinkNavigation: DeeplinkNavigation?
    val personaName: String?
    val isKidsProfile: Boolean
    val isEditing: Boolean
}
