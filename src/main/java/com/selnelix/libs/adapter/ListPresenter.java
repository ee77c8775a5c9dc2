/*
 * Base presenter that runs an async load, maps the raw results to an ItemGroup through the
 * ContentSource and pushes that group to the ItemView. It keeps both the raw list and the mapped
 * model, and animateItem looks up one position in each, so the two must line up index for index.
 * Subclasses supply bind and may override the hooks for loaded data, load errors and the empty
 * case.
 */
package com.selnelix.libs.adapter;

import com.selnelix.libs.adapter.animation.WaveAnimationManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPresenter<T> implements AdapterContract.Presenter {

    protected List<T> items;

    protected ItemGroup model;

    protected MvpView.ItemView loader;

    private final AsyncOperation<T> view;

    protected final ContentSource<T> mapper;

    public ListPresenter(AsyncOperation<T> view, ContentSource<T> mapper, MvpView.ItemView loader) {
        this.view = view;
        this.mapper = mapper;
        this.loader = loader;
    }

    @Override
    public void loadData() {
        loader.setLoading(true);
        view.execute(new AsyncOperation.Callback<T>() {

            @Override
            public void onSuccess(List<T> items) {
                ListPresenter.this.items = items;
                model = mapper.toItemGroup(items);

                // An empty mapped model skips binding and goes to the animation-state hook
                // instead. Loading is cleared and the view notified in both branches.
                if (model.getItems().size() == 0) {
                    onItemAnimationStarted(model.getAnimationState());
                } else {
                    refreshItems();
                    onDataLoaded();
                }
                loader.setLoading(false);
                loader.notifyDataChanged();
            }

            @Override
            public void onError(AsyncOperation.Error error) {
                onLoadError(error);
            }
        });
    }

    protected void onDataLoaded() {

    }

    /**
     * A failure clears the loading flag and falls back to a model mapped from an empty list.
     * notifyDataChanged is not called on this path.
     */
    protected void onLoadError(AsyncOperation.Error error) {
        loader.setLoading(false);
        showEmpty(error);
    }

    protected void showEmpty(AsyncOperation.Error error) {
        model = mapper.toItemGroup(new ArrayList<T>());
        onItemAnimationStarted(model.getAnimationState());
    }

    protected void refreshItems() {
        loader.bindSections(model, false);
    }

    protected void onItemAnimationStarted(ItemAnimationState animationState) {
        // method to be overriden by children
    }

    @Override
    public void animateChildrenOut(boolean hasMorePages, WaveAnimationManager.OutAnimationListener listener) {
        // The out-animation and the loading reset run only when hasMorePages is true, but the
        // pending operation is cancelled either way.
        if (hasMorePages) {
            loader.animateChildrenOut(listener);
            loader.setLoading(false);
        }
        view.cancel();
    }

    @Override
    public void animateItem(int position, int animationTime) {
        T sourceItem = getDataItem(position);
        AdapterItem adapterItem = getItemAt(position);
        bind(adapterItem, sourceItem, position, animationTime);
    }

    @Override
    public void unbind() {

    }

    /**
     * A negative position or a missing model gives null. An index past the end still throws from
     * List.get.
     */
    private AdapterItem getItemAt(int position) {
        AdapterItem result = null;
        if (position >= 0 && model != null) {
            result = model.getItems().get(position);
        }
        return result;
    }

    private T getDataItem(int position) {
        T result = null;
        if (position >= 0 && items != null) {
            result = items.get(position);
        }
        return result;
    }

    protected abstract void bind(AdapterItem adapterItem, T sourceItem, int position, int animationDuration);
}
