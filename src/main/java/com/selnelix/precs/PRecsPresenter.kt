/*
 * Loads a catalog for sectionNavigation. It first checks login on an io thread, then fetches with
 * forceRefresh set to true, and handles the result on the main thread. An empty catalog falls back
 * to the config use case, whose section string goes to view.showSection. Failures are sorted in
 * order: sign-in required shows sign-in, lost connectivity shows a connection error, and any other
 * failure shows its message, or shows content when it has no message. Both subscriptions are added
 * to disposableWrapper, which then owns their disposal.
 */
package com.selnelix.precs

import com.selnelix.common.DisposableWrapper
import com.selnelix.data.model.CatalogData
import com.selnelix.domain.convert.UseCase
import com.selnelix.domain.convert.ValueSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class PRecsPresenter(val view: PRecsContract.View,
                     val repository: PRecsRepository,
                     private val getLoggedInUseCase: ValueSource<Single<Boolean>>,
                     private val getConfigUseCase: UseCase<Single<String>, String>,
                     val getConnectivityUseCase: ValueSource<Single<Boolean>>,
                     private val disposableWrapper: DisposableWrapper, val sectionNavigation: String) : PRecsContract.Presenter {

    /**
     * This exception marks the not-logged-in case so that the error handler can tell it apart from
     * a fetch failure by its type.
     */
    inner class SignInRequiredException : Exception()

    override fun onStart() = loadCatalog()

    /**
     * Only a retry hides the offline overlay first. onStart goes straight to the fetch.
     */
    override fun onRetry() {
        view.hideOfflineOverlay()
        loadCatalog()
    }

    private fun loadCatalog() {
        disposableWrapper.add(
                getLoggedInUseCase.get()
                        .subscribeOn(Schedulers.io())
                        .flatMap(Function<Boolean, SingleSource<CatalogData>> { isLoggedIn ->
                            if (!isLoggedIn) {
                                // RxJava catches an exception thrown inside flatMap's function and
                                // routes it to onError, so no catalog fetch starts.
                                throw SignInRequiredException()
                            }
                            repository.fetchCatalog(sectionNavigation, true).subscribeOn(Schedulers.io())
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { data ->
                                    when (true) {
                                        // Both null and empty items lead to loadConfig. A catalog
                                        // with zero items therefore shows a section, never an
                                        // empty catalog.
                                        data.items.isNullOrEmpty() -> loadConfig()
                                        else -> view.showCatalog(data)
                                    }
                                },
                                { throwable: Throwable ->
                                    timber.log.Timber.e(throwable)
                                    val message = throwable.message
                                    when (throwable) {
                                        is SignInRequiredException -> view.showSignIn()
                                        else -> when (!getConnectivityUseCase.get().blockingGet()) {
                                            true -> view.showConnectionError()
                                            else -> when (true) {
                                                (message == null) -> view.showContent()
                                                else -> view.showErrorMessage(message)
                                            }
                                        }
                                    }
                                })
        )
    }

    private fun loadConfig() {
        // Config failures are only logged, so the view keeps whatever it showed before the empty
        // catalog arrived.
        disposableWrapper.add(
                getConfigUseCase
                        .execute(sectionNavigation)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ section -> view.showSection(section) }, { throwable: Throwable -> timber.log.Timber.e(throwable) })
        )
    }
}
