/*
 * Creates the collaborators that PRecsFragment passes to its presenter, each as a new instance per
 * call. The repository gets the React data callback and the app given at construction. The account
 * and network use cases get their repositories from ServiceLocator.
 */
package com.selnelix.precs;

import com.selnelix.NowTVApp;
import com.selnelix.ServiceLocator;
import com.selnelix.datalayer.metadata.SectionNavigationLabelProvider;
import com.selnelix.domain.account.usecase.IsLoggedInUseCase;
import com.selnelix.domain.network.usecase.NetworkInfoUseCaseImpl;
import com.selnelix.domain.recsconfig.usecase.RecsConfigUseCase;
import com.selnelix.react.ReactDataCallback;

public class PRecsPresenterFactory {

    private NowTVApp app;
    private ReactDataCallback reactContext;

    public PRecsPresenterFactory(NowTVApp application, ReactDataCallback reactDataCallback) {
        this.app = application;
        reactContext = reactDataCallback;
    }

    public IsLoggedInUseCase createSectionUseCase() {
        return new IsLoggedInUseCase(ServiceLocator.provideAccountRepository(app));
    }

    public NetworkInfoUseCaseImpl createContentUseCase() {
        // Reaches the network info repository through ServiceLocator.Companion, unlike the direct
        // static call used for the account repository.
        return new NetworkInfoUseCaseImpl(ServiceLocator.Companion.provideNetworkInfoRepository());
    }

    public RecsConfigUseCase createRecommendationsUseCase() {
        // The recommendations config use case is built from a new SectionNavigationLabelProvider,
        // with no app or callback state.
        return new RecsConfigUseCase(new SectionNavigationLabelProvider());
    }

    /**
     * PRecsFragment passes the repository as the presenter's second constructor argument.
     */
    public PRecsRepositoryImpl createRepository() {
        return new PRecsRepositoryImpl(reactContext, app);
    }
}
