/*
 * Binds catalog items to grid cells through data binding, choosing the hero layout or the regular
 * item layout from the grid config for each position. onCreateViewHolder inflates the layout for
 * the view type, and onBindViewHolder sizes the hero image, themes the progress bar, sets binding
 * variables and attaches click listeners that forward to the CatalogItemListener. The list is held
 * by reference and replaced through setItems, which sends no change notification itself.
 */
package com.selnelix.view.widget.gridview;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.util.ResourceFloatsKt;
import com.selnelix.view.adapter.CatalogItemViewHolder;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.gridview.item.CatalogGridConfig;

import de.sky.online.R;

import java.util.List;

class CatalogGridAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final CatalogItemListener listener;
    private CatalogGridConfig gridConfig;
    private List<CatalogItem> items;

    /**
     * The list is stored as given, so getItemCount and binding always read whatever list reference
     * the adapter currently holds.
     */
    CatalogGridAdapter(final LayoutInflater inflater,
                       final CatalogGridConfig gridConfig,
                       final List<CatalogItem> items,
                       final CatalogItemListener listener) {
        this.inflater = inflater;
        this.gridConfig = gridConfig;
        this.items = items;
        this.listener = listener;
    }

    /**
     * View type 1 inflates the hero layout from the config; any other value, in practice 2,
     * inflates the regular item layout.
     */
    public CatalogItemViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        final ViewDataBinding binding = (viewType == 1)
                ? DataBindingUtil.inflate(inflater, gridConfig.getHeroLayoutId(), parent, false)
                : DataBindingUtil.inflate(inflater, gridConfig.getItemLayoutId(), parent, false);
        return new CatalogItemViewHolder(binding);
    }

    @Override
    public int getItemViewType(final int position) {
        // Positions past the end of the list or holding null count as regular items, so only a
        // present item flagged as hero gets view type 1.
        return (position < items.size() && items.get(position) != null && items.get(position).isHero()) ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(final CatalogItemViewHolder holder, final int position) {
        bindItemData(holder, position);
    }

    private void bindItemData(final CatalogItemViewHolder holder, final int position) {
        // A missing or null entry is replaced by an empty built item, so the binding steps below
        // still receive an item.
        final CatalogItem item = (position < items.size() && items.get(position) != null)
                ? items.get(position)
                : CatalogItem.builder().build();
        final Context context = holder.getBinding().getRoot().getContext();
        bindHeroImage(context, holder, position);
        bindProgressBar(context, holder, item);
        bindClickHandlers(context, holder, item, position);

        // Only layouts that contain a coming-soon logo push the item to the holder's subject. The
        // push is deferred to the first pre-draw, and the listener removes itself so it runs once
        // per bind.
        if (holder.comingSoonLogo != null) {
            holder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.catalogItemSubject.onNext(item);
                    holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this one draw pass.
                    return false;
                }
            });
        }
    }

    private void bindClickHandlers(Context context, CatalogItemViewHolder holder, CatalogItem item, int position) {
        ImageView playIcon = (ImageView) holder.itemView.findViewById(R.id.img_play_icon);
        if (playIcon != null) {
            playIcon.setOnClickListener(v -> onPlayIconClicked(item, position, v));
        }

        // data binding variable ids: image width, item, position
        holder.getBinding().setVariable(17, context.getResources().getDisplayMetrics().widthPixels);
        holder.getBinding().setVariable(1, item);
        holder.getBinding().setVariable(12, position);
        // Applies the variables immediately instead of on the next frame, so a recycled view shows
        // this item's data rather than the previous one.
        holder.getBinding().executePendingBindings();
        // Unlike the play icon, the ripple container is not null-checked, so every layout used
        // with this adapter needs that view.
        holder.itemView.findViewById(R.id.image_ripple_effect_container).setOnClickListener(v -> onRippleClicked(item, position, v));
    }

    private void onPlayIconClicked(final CatalogItem item, final int position, final View view) {
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }

    private void onRippleClicked(final CatalogItem item, final int position, final View view) {
        if (listener != null) {
            listener.onPlayClick(item, position);
        }
    }

    private void bindProgressBar(Context context, CatalogItemViewHolder holder, CatalogItem item) {
        ThemedProgressBar progressBar = (ThemedProgressBar) holder.itemView.findViewById(R.id.progress_bar);
        if (progressBar != null) {
            // The empty track color comes from resources, and the filled color comes from the
            // item's palette primary color.
            progressBar.applyTheme(ContextCompat.getColor(context, R.color.progressbar_empty), item.getColorPalette().getPrimaryColor());
        }
    }

    private void bindHeroImage(Context context, CatalogItemViewHolder holder, int position) {
        // Only hero positions are resized. In landscape the image gets a fixed height from the
        // config and is center-cropped; in portrait it gets the aspect ratio read from the float
        // resource.
        if (getItemViewType(position) == 1) {
            NowTvImageView heroImage = (NowTvImageView) holder.itemView.findViewById(R.id.img_hero_image);
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                heroImage.getLayoutParams().height = gridConfig.getHeroImageHeight();
                heroImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                heroImage.setViewAspectRatio(ResourceFloatsKt.getFloatResource(
                        context.getResources(),
                        R.integer.sixteen_nine_viewAspectRatio,
                        true));
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((CatalogItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                      final int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Replaces only the list reference. The caller must send the matching notify call, as
     * appendItems does with notifyItemRangeInserted.
     */
    public void setItems(List<CatalogItem> items) {
        this.items = items;
    }
}
