package com.ralvolin.domain.personalisedrails.usecase

import com.bratevel.content.HomepageRepository

/**
 * Drops the home page's rails, which are personalised for the signed-in user, when the user signs
 * out; the home page is told at once and shows them again once JS publishes the next home page.
 */
class PersonalisedRailsUseCase(private val homepageRepository: HomepageRepository) {

    operator fun invoke() {
        homepageRepository.clearState()
    }
}
