/*
 * Loading runs between onResume and onPause, and each outcome is reported through emit: false at
 * once from showError, true from a post to the view queued at the end of showCategories.
 * onCreateView throws unless the host activity is a MainActivity.
 */
package com.selnelix.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnelix.guide.presenter.CategoriesContract;
import com.selnelix.guide.presenter.CategoriesPresenterImpl;
import com.selnelix.react.collection.MenuLoaderFactory;
import com.selnelix.common.RenderObservableFragment;
import com.selnelix.data.model.CategoriesData;
import com.selnelix.data.model.MenuItemModel;
import com.selnelix.menu.CategoryTabsController;
import com.selnelix.view.activity.MainActivity;

import de.sky.online.R;

/**
 * Hosts the category tabs for one menu item. The categories presenter loads the menu item's
 * categories and calls back into this view.
 */
public class PagingGridFragment extends RenderObservableFragment implements CategoriesContract.CategoriesView {
    /**
     * Final, so one controller serves the fragment's lifetime and is rebound to each new view in
     * onCreateView.
     */
    private final CategoryTabsController pagingController = new CategoryTabsController();

    private CategoriesContract.CategoriesPresenter presenter;
    private MenuItemModel menuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments menuItem stays null and the loader factory receives null.
            menuItem = getArguments().getParcelable("PARAM_MENU_ITEM");
        }
        
        MenuLoaderFactory factory = new MenuLoaderFactory();
        presenter = new CategoriesPresenterImpl(this, factory.createLoader(menuItem));
    }

    /**
     * @return a new instance of the PagingGridFragment for the given menu item.
     * @param menuItem the selected menu item to show.
     */
    public static PagingGridFragment newInstance(MenuItemModel menuItem) {
        PagingGridFragment instance = new PagingGridFragment();

        Bundle args = new Bundle();
        args.putParcelable("PARAM_MENU_ITEM", menuItem);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paging_grid, container, false);

        if (getArguments() != null) {
            menuItem = getArguments().getParcelable("PARAM_MENU_ITEM");
        }

        // The check runs after inflation but before binding; any other host activity gets a
        // RuntimeException.
        if (!(getActivity() instanceof MainActivity)) {
            throw new RuntimeException("PagingGridFragment requires an Activity instance of MainActivity");
        }

        pagingController.bindViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.load();
    }

    @Override
    public void onPause() {
        // The presenter is cancelled before super.onPause, so its loads stop ahead of the
        // fragment's own pause work.
        presenter.cancel();
        super.onPause();
    }

    public CategoryTabsController getPagingController() {
        return pagingController;
    }

    @Override
    public void showLoading() {
        pagingController.showSpinner();
    }

    @Override
    public void hideLoading() {
        pagingController.hideSpinner();
        // The current tab selection is tracked once, each time loading ends.
        pagingController.trackSelection(getActivity());
    }

    @Override
    public void showCategories(CategoriesData data) {
        // Tabs are set up only with a menu item, data and an added fragment; otherwise the spinner
        // is hidden and a connection error shown. In both branches emit(true) is posted when a
        // view exists.
        if (menuItem != null && data != null && isAdded()) {
            hideOfflineOverlay();
            pagingController.setup(getActivity(), getChildFragmentManager(), menuItem, data);
        } else {
            createContainer();
        }

        View view = getView();

        if (view != null) {
            // view.post runs the emit after this call returns, on the view's queue, and it is
            // skipped entirely when there is no view.
            view.post(this::removeOfflineFragment);
        }
    }

    private void removeOfflineFragment() {
        emit(true);
    }

    @Override
    public void showError() {
        createContainer();
        emit(false);
    }

    private void createContainer() {
        pagingController.hideSpinner();
        showConnectionError();
    }

    public void loadContent() {
        // Before onCreate has built the presenter, this does nothing.
        if (presenter != null) {
            presenter.refresh();
        }
    }
}
