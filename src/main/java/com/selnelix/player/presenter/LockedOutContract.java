package com.selnelix.player.presenter;

/**
 * The PIN prompt shown when the player is locked out: the same view and listener sides as
 * {@link PinPromptContract}, under the names the player's component factory hands them on.
 */
public interface LockedOutContract {

    interface PinPromptView extends PinPromptContract.PinPromptView {
    }

    interface PinPromptListener extends PinPromptContract.PinPromptListener {
    }
}
