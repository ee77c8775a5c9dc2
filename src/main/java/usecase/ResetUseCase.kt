package usecase

import com.selnelix.feature.DownloadFeature
import com.selnelix.feature.Feature

/**
 * Run when the user signs out: drops the feature toggles read so far (the app's and the
 * downloads'), so that they are read again for the next account, as after the app's start.
 */
class ResetUseCase {

    operator fun invoke() {
        Feature.clearCache()
        DownloadFeature.clearCache()
    }
}
