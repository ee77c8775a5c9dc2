/*
 * Abstract ListPresenter for watch-list content whose bind does no view work itself: it shows the
 * loader's loading state and then reports the item at that position as changed. Subclasses must
 * handle item animation.
 */
package com.selnelix.libs.mvp.paged;

import com.selnelix.libs.adapter.AdapterItem;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.libs.adapter.ContentSource;
import com.selnelix.libs.adapter.ItemAnimationState;
import com.selnelix.libs.adapter.ListPresenter;
import com.selnelix.libs.adapter.MvpView;

public abstract class WatchListBaseAdapter<T> extends ListPresenter<T>
{

	public WatchListBaseAdapter(AsyncOperation<T> loader, ContentSource<T> contentSource, MvpView.ItemView itemView)
	{
		super(loader, contentSource, itemView);
	}

	@Override
	protected void bind(AdapterItem adapterItem, T item, int position, int direction)
	{
		// The loading state is shown before the change notice for the position goes out.
		loader.showLoading();
		loader.notifyItemChanged(position, item);
	}

	@Override
	public abstract void onItemAnimationStarted(ItemAnimationState animationState);
}
