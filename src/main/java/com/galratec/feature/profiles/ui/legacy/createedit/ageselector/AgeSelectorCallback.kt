package com.galratec.feature.profiles.ui.legacy.createedit.ageselector

import com.dortano.core.deeplinks.DeeplinkNavigation

/**
 * Both nullable arguments of onConfirm are optional; callers pass null when there is no deeplink
 * or no account holder PIN.
 */
interface AgeSelectorCallback {
    /**
     * Called when cancel operation is clicked.
     */
    fun onCancel()

    /**
     * Called when the user selects the intended rating for the profile.
     *
     * @param isKidsPlayableContent Whether the content is kids playable.
     * @param abortIfFailover Whether to abort on failover.
     * @param deeplinkNavigation The deeplink navigation to propagate.
     * @param accountHolderPin The account holder pin, if any.
     */
    fun onConfirm(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation?,
        accountHolderPin: String?
    )
}
