/*
 * Pairs a presenter with the view it drives. The presenter loads data, animates single items,
 * plays the children-out animation and unbinds. The view shows loading or content, binds an
 * ItemGroup of sections and is told which items or ranges changed.
 */
package com.selnelix.libs.adapter;

import com.selnelix.libs.adapter.animation.WaveAnimationManager;

public interface AdapterContract {

    interface Presenter {

        void loadData();

        void animateItem(int itemIndex, int duration);

        void animateChildrenOut(boolean animate, WaveAnimationManager.OutAnimationListener listener);

        void unbind();

    }

    interface PresenterView {

        void notifyDataChanged();

        void showLoading();

        void notifyItemChanged(int index, Object payload);

        void animateChildrenOut(WaveAnimationManager.OutAnimationListener animationListener);

        void bindSections(ItemGroup model, boolean hasMorePages);

        void notifyItemRangeChanged(Object item, int first, int count);

        void setLoading(boolean loading);

        void showContent();

        void scrollToTop();

        void hideEmptyState();

    }

}
