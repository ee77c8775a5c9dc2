package com.selnelix.player.languageSelector;

/**
 * Pairs the player's subtitle button with a presenter that follows its attach and detach.
 */
public interface SubtitleButtonContract {

    interface SubtitleButtonView {

        /**
         * Shows the subtitle button in the player.
         */
        void showButton();

        /**
         * Hides the subtitle button in the player.
         */
        void hideButton();

        /**
         * Sets the presenter to the view.
         *
         * @param subtitleButtonPresenter
         *         The presenter to the view.
         */
        void setPresenter(SubtitleButtonPresenter subtitleButtonPresenter);
    }

    /**
     * The shown views can report detach both on stop and on window detach, so the handlers must
     * tolerate repeated calls.
     */
    interface SubtitleButtonPresenter {

        /**
         * Method invoked by the view to notify attachment.
         */
        void onViewAttached();

        /**
         * Method invoked by the view to notify detachment.
         */
        void onViewDetached();
    }
}
