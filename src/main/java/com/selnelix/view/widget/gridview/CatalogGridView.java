/*
 * Hosts a RecyclerView grid of catalog items, with an optional channel logo that slides out while
 * scrolling and returns when the list is idle. setup must run first: it stores the config and
 * list, builds a GridLayoutManager whose column count the config derives from a width, adds
 * spacing decoration and attaches the adapter. onMeasure rebuilds the layout manager whenever the
 * measured width changes and keeps the first visible item. The scroll listener asks the
 * CatalogItemListener for more items near the end of the list, and appendItems completes that
 * request by swapping in the longer list.
 */
package com.selnelix.view.widget.gridview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.view.widget.gridview.item.CatalogGridConfig;

import de.sky.online.R;

import java.util.List;

public class CatalogGridView extends LinearLayout {

    protected CatalogGridConfig gridConfig;
    /**
     * Last width seen by onMeasure. It starts at 0, so the first non-zero measure after setup
     * triggers a rebuild.
     */
    protected int measuredWidth;
    protected FrameLayout.LayoutParams layoutParams;
    /**
     * Created only when setup gets a non-empty logo URL; the scroll listener animates the logo
     * only in that case.
     */
    private AccelerateDecelerateInterpolator interpolator;
    private NowTvImageView channelLogo;
    private RecyclerView recyclerView;
    private List<CatalogItem> items;
    private int logoAnimationDuration;
    private String sectionTitle;
    private CatalogGridAdapter adapter;
    private CatalogItemDecoration itemDecoration;
    /**
     * Set from shouldLoadMore and cleared only by appendItems. While it is true the scroll
     * listener sends no further requests, so a true answer must be followed by appendItems before
     * paging can continue.
     */
    private boolean loadingMore;
    private CatalogItemListener loadMoreListener;
    private LinearLayout logoContainer;
    private String logoUrl;
    private Context context;

    public CatalogGridView(final Context context) {
        super(context);
        initView(context);
    }

    public CatalogGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CatalogGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates grid_layout attached to this view and caches its children; the RecyclerView has no
     * layout manager or adapter until setup runs.
     */
    private void initView(final Context context) {
        final ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.grid_layout, this, true);
        recyclerView = binding.getRoot().findViewById(R.id.recycler_view);
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        channelLogo = binding.getRoot().findViewById(R.id.sheetChannelLogo);
        logoAnimationDuration = context.getResources().getInteger(R.integer.bottom_logo_animation_duration);
        logoContainer = binding.getRoot().findViewById(R.id.animated_logo_container);
        this.context = context;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Columns are updated before measuring so the grid measures with the span count for this
        // width.
        updateColumns(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateColumns(final int widthMeasureSpec) {
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Before setup there is no config to ask for a column count. An unchanged width skips the
        // rebuild, which would otherwise replace the layout manager on every measure pass.
        if (gridConfig == null || measuredWidth == this.measuredWidth) {
            return;
        }
        this.measuredWidth = measuredWidth;
        rebuildLayoutManager(measuredWidth);
    }

    /**
     * The list passed here is shared with the adapter and the item decoration. loadMoreListener
     * receives both click and paging callbacks.
     */
    public void setup(final CatalogGridConfig gridConfig, final List<CatalogItem> items,
                      final CatalogItemListener loadMoreListener, final int loadMoreOffset, final String sectionTitle, final String logoUrl) {
        this.gridConfig = gridConfig;
        this.items = items;
        this.loadMoreListener = loadMoreListener;
        this.sectionTitle = sectionTitle;
        this.logoUrl = logoUrl;

        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Uses the display width rather than this view's width, so onMeasure may later compute a
        // different column count and rebuild.
        int width = displayMetrics.widthPixels;
        int spanCount = columnsFor(width);

        rebuildLayoutManager(width);

        // The plain grid item layout gets no decoration. Other layouts get spacing for the span
        // count, rebuilt along with the layout manager.
        if (gridConfig.getItemLayoutId() == R.layout.grid_item) {

            layoutParams.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(layoutParams);
        } else {
            // setItemDecoration adds a decoration only if none exists. The first rebuild above ran
            // with no decoration, so only the rebuild below recreates it for the current span
            // count.
            setItemDecoration(spanCount);
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        // This rebuild also recreates the decoration added above. The margin reset and scrolling
        // flags that follow apply whichever branch ran.
        rebuildLayoutManager(context.getResources().getDisplayMetrics().widthPixels);

        layoutParams.setMargins(0, 0, 0, 0);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        // A scroll listener is added on every setup call; the adapter receives the same list
        // reference held by this view.
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new CatalogGridAdapter(inflater, gridConfig, items, loadMoreListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        // The logo is requested at the pixel height from resources and shown only when a URL is
        // given; otherwise showLogo is not called here.
        if (!TextUtils.isEmpty(logoUrl)) {
            interpolator = new AccelerateDecelerateInterpolator();
            channelLogo.setImageURI(ImageUrls.buildUriWithHeight(logoUrl,
                    context.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_channel_logo_height)));
            showLogo();
        }
    }

    /**
     * Replaces the layout manager with one sized for the span count this width gives, then scrolls
     * back to the item that was first visible.
     */
    private void rebuildLayoutManager(final int measuredWidth) {
        if (gridConfig == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);
        final int spanCount = columnsFor(measuredWidth);
        // Only an existing decoration is recreated, because its column math depends on the span
        // count; clearing the field lets setItemDecoration add the new one.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
            itemDecoration = null;
            setItemDecoration(spanCount);
        }
        // Read before setLayoutManager replaces the manager. With no manager yet, the grid starts
        // at position 0.
        final int existingScrollPosition = recyclerView.getLayoutManager() != null
                ? ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition()
                : 0;

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount) {
            @Override
            public void onLayoutCompleted(final RecyclerView.State state) {
                super.onLayoutCompleted(state);
            }
        };
        // The lookup reads the view's items field at layout time. For example, with 3 columns a
        // hero at position 0 spans 3 and every other position spans 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // a hero item in the first position takes the whole row
                return position == 0 && items.get(0).isHero() ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.scrollToPosition(existingScrollPosition);
    }

    private int columnsFor(final int measuredWidth) {
        return gridConfig.getColumnCount(measuredWidth);
    }

    /**
     * Adds a decoration only when none is attached, so repeated calls do not stack spacing. The
     * decoration captures the current items reference and the phone flag.
     */
    private void setItemDecoration(final int columnsCount) {
        if (itemDecoration == null) {
            itemDecoration = new CatalogItemDecoration(items, gridConfig, isPhone(), columnsCount);
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    private boolean isPhone() {
        return context.getResources().getBoolean(R.bool.is_phone);
    }

    /**
     * Ignored unless a load is pending and the current list is non-empty. newItems must be the
     * full list, old items followed by new ones, since oldCount is the insert start and itemsCount
     * the number inserted. For example, 20 old items and 10 new ones insert at 20 with a count of
     * 10.
     */
    public void appendItems(final List<CatalogItem> newItems, final int itemsCount) {
        if (items != null && items.size() != 0 && loadingMore) {
            final int oldCount = items.size();
            items = newItems;
            adapter.setItems(items);
            adapter.notifyItemRangeInserted(oldCount, itemsCount);
            loadingMore = false;
        }
    }

    // region logo

    public void showLogo() {
        // The container is made visible and slides back to its resting translation of 0.
        logoContainer.setVisibility(View.VISIBLE);
        logoContainer.animate()
                .setDuration(logoAnimationDuration)
                .setInterpolator(interpolator)
                .translationY(0)
                .start();
    }

    /**
     * The container slides down by its own height and keeps its visibility.
     */
    public void hideLogo() {
        logoContainer.animate()
                .setDuration(logoAnimationDuration)
                .setInterpolator(interpolator)
                .translationY(logoContainer.getHeight())
                .start();
    }

    // endregion

    // region scrollListener

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only when a logo URL was given: the idle state shows the logo, and dragging or
            // settling hides it.
            if (!TextUtils.isEmpty(logoUrl)) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showLogo();
                } else {
                    hideLogo();
                }
            }
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // The threshold is half the catalog_items_limit resource. For example, a limit of 20
            // gives an offset of 10, so with 40 items a request fires once the last visible
            // position reaches 29.
            final int loadMoreOffset = getResources().getInteger(R.integer.catalog_items_limit) / 2;
            final int totalItemCount = items.size();
            final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            final int lowestVisibleItem = layoutManager.findLastVisibleItemPosition();
            if (!loadingMore && (lowestVisibleItem + 1) >= totalItemCount - loadMoreOffset) {
                // firstVisibleItem is negative when nothing is laid out, so no request is made
                // then. The listener's answer becomes loadingMore, so returning false lets the
                // next scroll ask again.
                if (firstVisibleItem >= 0) {
                    loadingMore = loadMoreListener.shouldLoadMore(totalItemCount);
                }
            }
        }
    };

    // endregion
}
