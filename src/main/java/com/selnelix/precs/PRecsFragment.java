/*
 * Grid fragment that shows recommendation content for one section. It switches between the catalog
 * grid, a full-size profile view for the section, a text error view and the loading spinner. It
 * builds its presenter in onCreateView from a PRecsPresenterFactory and starts it only in
 * notifyShown, so loading begins when the fragment is shown rather than when it is created. The
 * presenter drives the display through the PRecsContract.View methods. showSection, showCatalog
 * and showSignIn each set the visibility of the other views, while the error-text methods only
 * reveal the error view.
 */
package com.selnelix.precs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.NowTVApp;
import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.data.model.CatalogData;
import com.selnelix.data.model.CategoriesItem;
import com.selnelix.react.ReactDataCallback;
import com.selnelix.services.ReactModules;
import com.selnelix.view.fragment.GridFragment;
import com.selnelix.view.widget.gridview.ColdPrecsProfileView;

import de.sky.online.R;

public class PRecsFragment extends GridFragment implements PRecsContract.View {

    private PRecsContract.Presenter presenter;
    private ColdPrecsProfileView profileView;
    private TextView errorView;

    /**
     * Arguments come from GridFragment.createArguments. The instance is retained across
     * configuration changes, so its fields survive activity recreation while onCreateView runs
     * again.
     */
    public static PRecsFragment newInstance(CategoriesItem categoriesItem, AnalyticsPathHelper analyticsPathHelper, String sectionNavigation, int categoryIndex, int btnModelRef) {
        final Bundle bundle = GridFragment.createArguments(categoriesItem, analyticsPathHelper, sectionNavigation, categoryIndex, btnModelRef);
        PRecsFragment fragment = new PRecsFragment();
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = super.onCreateView(inflater, container, savedInstanceState);

        // The base layout must contain a TextView with id txt_error.
        errorView = (TextView) baseView.findViewById(R.id.txt_error);

        // The hosting activity must implement ReactDataCallback and its application must be a
        // NowTVApp, or the casts throw ClassCastException. A new presenter is built each time the
        // view is created, using the sectionNavigation string from the arguments.
        PRecsPresenterFactory presenterFactory = new PRecsPresenterFactory((NowTVApp) getActivity().getApplication(), (ReactDataCallback) getActivity());
        presenter = new PRecsPresenter(this,
                                        presenterFactory.createRepository(),
                    presenterFactory.createSectionUseCase(),
                    presenterFactory.createRecommendationsUseCase(),
                    presenterFactory.createContentUseCase(),
                    getDisposableWrapper(),
                    getArguments().getString("sectionNavigation"));

        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The profile view starts hidden and is added to the root view, which must be a ViewGroup,
        // filling it in both directions.
        profileView = new ColdPrecsProfileView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        profileView.setLayoutParams(params);
        profileView.setVisibility(View.GONE);

        ((ViewGroup) view).addView(profileView);
    }

    @Override
    public void notifyShown() {
        super.notifyShown();
        // The presenter is set in onCreateView, so this must run after the view exists.
        presenter.onStart();
    }

    @Override
    public void showSection(String sectionTitle) {
        // The themeColor argument, which defaults to 0 when absent, is used for all three palette
        // colours.
        int secondaryColor = getArguments().getInt("themeColor", 0);
        ColorPalette colorPalette = ColorPalette.builder()
                .setPrimaryColor(secondaryColor)
                .setSecondaryColor(secondaryColor)
                .setTertiaryColor(secondaryColor)
                .build();

        profileView.bind(sectionTitle, colorPalette);
        profileView.setVisibility(View.VISIBLE);
        // Showing the section hides the loading spinner and the error text.
        getLoadingSpinner().setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldLoadMore(int currentPosition) {
        // Always false, so the grid never asks for more items.
        return false;
    }

    public void onRetry() {
        presenter.onRetry();
    }

    @Override
    public void showCatalog(CatalogData catalogData) {
        super.showCatalog(catalogData);
        // Showing the catalog hides the spinner, the error text and the profile view.
        getLoadingSpinner().setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        profileView.setVisibility(View.GONE);
    }

    @Override
    public void showSignIn() {
        // The not-signed-in label is localised from resources and shown with the spinner and
        // profile view hidden.
        errorView.setText(ReactModules.getLocaliser().getLabel(getResources(), R.array.label_key_recommendations_not_signed_in));
        errorView.setVisibility(View.VISIBLE);
        getLoadingSpinner().setVisibility(View.GONE);
        profileView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        // Shows the localised no-data label as error text.
        showErrorText(ReactModules.getLocaliser().getLabel(getResources(), R.array.label_key_no_data));
    }

    private void showErrorText(String text) {
        // Unlike showSignIn, this leaves the spinner and profile view visibility unchanged.
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(text);
    }

    @Override
    public void showErrorMessage(String errorText) {
        showErrorText(errorText);
    }
}
