package com.selnelix.precs

import com.selnelix.common.DisposableWrapper
import com.selnelix.data.model.CatalogData
import com.selnelix.domain.convert.UseCase
import com.selnelix.domain.convert.ValueSource
import io.reactivex.c.g
import io.reactivex.u
import io.reactivex.y

class PRecsPresenter(val view: PRecsContract.View,
                     val repository: PRecsRepository,
                     private val getLoggedInUseCase: ValueSource<u<Boolean>>,
                     private val getConfigUseCase: UseCase<u<String>, String>,
                     val getConnectivityUseCase: ValueSource<u<Boolean>>,
                     private val disposableWrapper: DisposableWrapper, val sectionNavigation: String) : PRecsContract.Presenter {

    /**
     * Signals a logged-out user, so the error handler can show sign-in instead of a generic error.
     */
    inner class SignInRequiredException : Exception()

    override fun onStart() = loadCatalog()

    /**
     * Only a retry shows loading first. onStart goes straight to the fetch.
     */
    override fun onRetry() {
        view.showLoading()
        loadCatalog()
    }

    private fun loadCatalog() {
        disposableWrapper.add(
                getLoggedInUseCase.get()
                        .b(io.reactivex.g.a_2.b())
                        .a(io.reactivex.a.b.a_2.a())
                        .a(g<Boolean, y<CatalogData>> { isLoggedIn ->
                            if (!isLoggedIn) {
                                // Throwing inside the mapping stops the catalog fetch and routes
                                // to the error handler below.
                                throw SignInRequiredException()
                            }
                            repository.fetchCatalog(sectionNavigation, true).b(io.reactivex.g.a_2.b())
                        })
                        .a(
                                { data ->
                                    when (true) {
                                        // An empty catalog is not shown. The section config is
                                        // loaded instead and passed to showSection.
                                        data.isEmpty() -> loadConfig()
                                        else -> view.showCatalog(data)
                                    }
                                },
                                { throwable: Throwable ->
                                    timber.log.Timber.e(throwable)
                                    val message = throwable.message
                                    when (throwable) {
                                        is SignInRequiredException -> view.showSignIn()
                                        else -> when (!getConnectivityUseCase.get().b()) {
                                            true -> view.showConnectionError()
                                            else -> when (true) {
                                                // A failure with no message shows normal content
                                                // rather than an error.
                                                message == null -> view.showContent()
                                                else -> view.showErrorMessage(message)
                                            }
                                        }
                                    }
                                })
        )
    }

    /**
     * Config failures are only logged, and the view is left in its current state.
     */
    private fun loadConfig() {
        disposableWrapper.add(
                getConfigUseCase
                        .execute(sectionNavigation)
                        .b(io.reactivex.g.a_2.b())
                        .a(io.reactivex.a.b.a_2.a())
                        .a({ section -> view.showSection(section) }, { throwable: Throwable -> timber.log.Timber.e(throwable) })
        )
    }
}
