/*
 * A Unit-in, Unit-out use case that only triggers the repository fetch; the new state arrives
 * later through publishHomepageState.
 */
package com.bratevel.content

import com.selnelix.domain.convert.UseCase

class HomepageRefreshUseCase(
    private val homepageRepository: HomepageRepository
) : UseCase<Unit, Unit> {
    override fun execute(params: Unit) = homepageRepository.fetchHomepage()
}
