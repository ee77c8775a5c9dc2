/*
 * Read-only state with edit-mode and first-profile flags and an optional deeplink navigation.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles

import com.dortano.core.deeplinks.DeeplinkNavigation

interface SetupYourProfilesState {
    val isEditMode: Boolean
    val deeplinkNavigation: DeeplinkNavigation?
    val isFirstProfile: Boolean
}
