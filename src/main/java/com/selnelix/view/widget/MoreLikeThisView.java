/*
 * Horizontal recommendation strip that slides open and shut by animating its own height. setMovie
 * or setSeries loads the recommendations and computes the list height, item width and expanded
 * height. show or showWithState then grows the view from 0 to that height and fills a new
 * MoreLikeThisAdapter. hide shrinks it back, makes it GONE, drops the adapter and notifies the
 * collapse listener. The list's scroll state can be saved with getLayoutState and restored through
 * showWithState or setLayoutState.
 */
package com.selnelix.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.data.model.Series;
import com.selnelix.domain.model2.Programme;
import com.selnelix.domain.model2.Recommendation2;
import com.selnelix.util.PdpPlayerComponents;
import com.selnelix.util.StylesheetReader;
import com.selnelix.view.adapter.MoreLikeThisAdapter;

import de.sky.online.R;

import java.util.List;

/**
 * Layout wrapping a horizontal RecyclerView with a number of recommended items,
 * displayed by the {@link MoreLikeThisAdapter}.
 */
public class MoreLikeThisView extends LinearLayout {

    /**
     * Set by setMovie or setSeries. populateList hands this list to the adapter, so one of them
     * must run first.
     */
    private List<Recommendation2> items;
    private OnItemSelectedListener itemSelectedListener;
    private OnCollapseListener collapseListener;
    private RecyclerView recyclerView;
    private ViewDataBinding binding;
    /**
     * Result of StylesheetReader.isPdpRecommendationPortrait. It selects the movie dimensions over
     * the entertainment ones and adds the channel logo row to the expanded height.
     */
    private boolean showChannelLogo;
    private int listHeight;
    private int expandedHeight;
    /**
     * Item image width plus both side margins, in pixels; populateList divides the list width by
     * it.
     */
    private int itemWidth;

    public MoreLikeThisView(Context context) {
        super(context);
        initViews(context);
    }

    public MoreLikeThisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MoreLikeThisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MoreLikeThisView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates the container and attaches it to this view. The binding is kept so updateSizes
        // can set the channel logo variable.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.more_like_this_container, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.more_like_this_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void populateList(boolean scrollVisible, Parcelable layoutState) {
        int paddingItemsSize = 0;
        if (scrollVisible) {
            // Counts the items that fit, rounding up: a 1000px list with 300px items gives
            // ceil(3.33) = 4, so 3 padding items go to the adapter. Without scrollVisible, no
            // padding items are passed.
            int visibleItemsSize = (int) Math.ceil((double) recyclerView.getWidth() / itemWidth);
            paddingItemsSize = visibleItemsSize - 1;
        }
        MoreLikeThisAdapter adapter = new MoreLikeThisAdapter(
                items, getContext(), paddingItemsSize, showChannelLogo, itemSelectedListener);
        recyclerView.setAdapter(adapter);
        // A fresh horizontal layout manager replaces the current one. The saved state is restored
        // into it before it is attached, so the list reopens at the saved scroll position.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (layoutState != null) {
            linearLayoutManager.onRestoreInstanceState(layoutState);
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.notifyDataSetChanged();
    }

    public void clearAdapter() {
        recyclerView.setAdapter(null);
    }

    public void setOnMoreLikeThisSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setOnCollapseMoreLikeThisListener(OnCollapseListener collapseListener) {
        this.collapseListener = collapseListener;
    }

    public Parcelable getLayoutState() {
        // Saves from whichever layout manager is attached: the one from initViews or the last one
        // set by populateList.
        return recyclerView.getLayoutManager().onSaveInstanceState();
    }

    public void setLayoutState(Parcelable layoutState) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            linearLayoutManager.onRestoreInstanceState(layoutState);
        }
    }

    public void show(boolean useAnimation) {
        showWithState(useAnimation, null);
    }

    public void showWithState(boolean useAnimation, final Parcelable parcelable) {
        // The view is made visible first so the height change can be seen. It needs existing
        // layout params, because both paths change getLayoutParams().height.
        setVisibility(VISIBLE);
        if (useAnimation) {
            // Grows the height from 0 to expandedHeight over 400 ms. Only when the animation ends
            // is the list filled, with scroll padding and the given state restored.
            ValueAnimator animator = ValueAnimator.ofInt(0, expandedHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = progress;
                    setLayoutParams(layoutParams);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    populateList(true, parcelable);
                }
            });
            animator.setDuration(400);
            animator.start();
        } else {
            // Without animation, the list is filled with no padding items and the height jumps
            // straight to expandedHeight.
            populateList(false, parcelable);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = expandedHeight;
            setLayoutParams(layoutParams);
        }
    }

    public void hide() {
        // Shrinks the height from expandedHeight to 0 over 400 ms.
        ValueAnimator animator = ValueAnimator.ofInt(expandedHeight, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = progress;
                setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after the animation ends: the view is hidden, the adapter detached,
                // and then the collapse listener, if one is set, is notified.
                setVisibility(GONE);
                clearAdapter();
                if (collapseListener != null) {
                    collapseListener.onCollapse();
                }
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    public void setListContainerBackground(int backgroundColor) {
        findViewById(R.id.more_like_this_list_container_view).setBackgroundColor(backgroundColor);
    }

    public void setMovie(Programme movie) {
        items = movie.getRecommendations();
        // The movie's classification selects the layout variant.
        showChannelLogo = StylesheetReader.isPdpRecommendationPortrait(movie.getClassification());
        updateSizes();
    }

    public void setSeries(Series series) {
        // Series recommendations go through the shared converter, so both setters fill the same
        // Recommendation2 list type.
        items = PdpPlayerComponents.instance.getRecommendationConverter().toRecommendations(series.getRecommendations());
        // Passes the series' country to the same stylesheet check that setMovie gives a
        // classification.
        showChannelLogo = StylesheetReader.isPdpRecommendationPortrait(series.getCountry());
        updateSizes();
    }

    private void updateSizes() {
        Resources resources = getContext().getResources();
        listHeight = getListHeight(resources);
        // Example: a 200px image with 8px side margins gives an item width of 216px.
        itemWidth = getItemWidth(resources) + 2 * resources.getDimensionPixelSize(R.dimen.more_like_this_item_side_margin);
        int verticalArrowHeight = 2 * resources.getDimensionPixelSize(R.dimen.more_like_this_arrow_height);
        // The base height is the list plus two arrow heights. The logo row below is added only
        // when a channel logo is shown and there is at least one item.
        expandedHeight = listHeight + verticalArrowHeight;
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Changes the RecyclerView's params object in place to the list height.
        layoutParams.height = listHeight;
        if (showChannelLogo && items != null && !items.isEmpty()) {
            expandedHeight += resources.getDimensionPixelSize(R.dimen.recommendation_channel_logo_height);
            expandedHeight += 2 * resources.getDimensionPixelSize(R.dimen.channel_logo_more_like_this_top_bottom_margin);
            // 3 is the generated data binding variable id of the channel logo url
            binding.setVariable(3, items.get(0).getChannelLogoUrlLight());
            // Applies the logo URL immediately instead of waiting for the next frame.
            binding.executePendingBindings();
        }
    }

    public int getMoreLikeThisHeight() {
        // List height only; getMoreLikeThisViewHeight also includes the arrows and any logo row.
        return listHeight;
    }

    public int getMoreLikeThisViewHeight() {
        return expandedHeight;
    }

    private int getListHeight(Resources resources) {
        return showChannelLogo ?
                resources.getDimensionPixelSize(R.dimen.more_like_this_movies_list_height) :
                resources.getDimensionPixelSize(R.dimen.more_like_this_entertainment_list_height);
    }

    private int getItemWidth(Resources resources) {
        return showChannelLogo ?
                resources.getDimensionPixelSize(R.dimen.pdp_more_like_this_movies_image_width) :
                resources.getDimensionPixelSize(R.dimen.pdp_more_like_this_entertainment_image_width);
    }

    public interface OnCollapseListener {
        void onCollapse();
    }

    public interface OnItemSelectedListener {
        /**
         * Passed to each new adapter in populateList, so a listener set later takes effect on the
         * next populate.
         */
        void onItemSelected(Recommendation2 recommendation, int position);
    }
}
