/*
 * Starts PRecsPresenter with a repository whose catalog fetch always fails. It records which
 * thread the view's error message arrives on. Both sign-in sources answer true, and the config use
 * case answers an empty string. The test pumps the Robolectric main looper until the message is
 * shown or five seconds pass.
 */
package com.selnelix.precs

import android.os.Looper
import com.selnelix.common.DisposableWrapperImpl
import com.selnelix.data.model.CatalogData
import com.selnelix.domain.convert.UseCase
import com.selnelix.domain.convert.ValueSource
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The catalog fetch runs off the main thread and its result reaches the view on the main thread. */
@RunWith(RobolectricTestRunner::class)
class PRecsPresenterTest {

    @Test
    fun aFailedFetchShowsItsMessageOnTheMainThread() {
        // Set only by showErrorMessage; it stays null if the error never reaches the view.
        var shownOn: Thread? = null
        val view = object : PRecsContract.View {
            override fun hideOfflineOverlay() {}
            override fun showContent() {}
            override fun showConnectionError() {}
            override fun showSignIn() {}
            override fun showErrorMessage(message: String) { shownOn = Thread.currentThread() }
            override fun showCatalog(catalogData: CatalogData) {}
            override fun showSection(section: String) {}
        }
        val repository = object : PRecsRepository {
            override fun fetchCatalog(sectionNavigation: String, forceRefresh: Boolean): Single<CatalogData> =
                Single.error(RuntimeException("Catalog unavailable"))
        }
        // The same source is passed in two argument positions, so both checks see a signed-in
        // user.
        val signedIn = object : ValueSource<Single<Boolean>> { override fun get() = Single.just(true) }
        val config = object : UseCase<Single<String>, String> { override fun execute(params: String) = Single.just("") }

        PRecsPresenter(view, repository, signedIn, config, signedIn, DisposableWrapperImpl(), "recs").onStart()
        // Robolectric's main looper runs posted work only when idled. The loop idles it and sleeps
        // so work from other threads can arrive. The five-second cap ends the loop so the
        // assertion fails on null instead of hanging.
        val deadline = System.currentTimeMillis() + 5000
        while (shownOn == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // Passes only if the presenter moved the failed result onto the main looper's thread
        // before calling the view.
        assertEquals(Looper.getMainLooper().thread, shownOn)
    }
}
