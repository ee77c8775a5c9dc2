/*
 * Shows MoreEpisodesItem entries as episode tiles with a title, image, subtitle, contextual
 * subtitle and its color, play icon, progress bar and age rating badge. setItems records spanCount
 * from the incoming list before the base adapter stores it, and getScrollPosition returns that
 * count. Every bind sets all seven holder views, so recycled tiles carry nothing over. Rows whose
 * item is another type are left as they were.
 */
package com.selnelix.libs.tile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import de.sky.online.R;
import com.selnelix.libs.adapter.AbstractItemAdapter;
import com.selnelix.libs.adapter.ItemProvider;
import com.selnelix.libs.adapter.animation.BaseChannelAdapter;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;

import java.util.List;

/**
 * Adapter for episode tiles. getScrollPosition reports the span count taken from the list, not the
 * number of items.
 */
public class TileAdapter extends AbstractItemAdapter implements ItemProvider {

    private final int ageRatingBadgeAlpha;

    public TileAdapter(Context context) {
        super(context);
        ageRatingBadgeAlpha = context.getResources().getInteger(R.integer.age_rating_badge_alpha_30);
    }

    public TileViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates the same layout as PlayableAdapter. This holder never looks up its channel_logo
        // view, so that view keeps its inflated state.
        final View view = inflater.inflate(R.layout.nba_playable_item, parent, false);
        return new TileViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        bindItem((TileViewHolder) holder, position);
    }

    protected void bindItem(TileViewHolder holder, int position) {
        // Only MoreEpisodesItem rows are bound; other rows keep what a previous item left in the
        // recycled holder.
        if (items.get(position) instanceof MoreEpisodesItem) {
            final MoreEpisodesItem item = (MoreEpisodesItem) items.get(position);
            holder.setTitle(item.getImageUrl());
            holder.setImage(item.getDescription());
            holder.setSubtitle(item.getSubtitle());
            holder.setContextualSubtitle(item.getContextualSubtitle());
            holder.setContextualSubtitleColor(item.getContextualSubtitleColor());
            holder.setPlayIconVisible(item.isPlayable());
            holder.setProgress(item.getProgress(), item.getProgressBackgroundColor(), item.getProgressForegroundColor());
            holder.setAgeRating(item.getAgeRatingBadgeModel(), item.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // Null items count as zero, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public void setItems(List items) {
        // spanCount is computed from the incoming list before super stores it, so getScrollPosition
        // matches the list just set.
        spanCount = countLeadingHeaders(items);
        super.setItems(items);
    }

    @Override
    public int getScrollPosition() {
        return spanCount;
    }

    /**
     * Views are found once in the constructor, so each bind only assigns values.
     */
    protected class TileViewHolder extends BaseChannelAdapter.BaseChannelViewHolder {

        private final TextView titleView;

        private final NowTvImageView imageView;

        private final TextView subtitleView;

        private final TextView contextualSubtitleView;

        private final View playIconView;

        private final ThemedProgressBar progressBar;

        private final AgeRatingBadge ageRatingBadge;

        TileViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image);
            subtitleView = itemView.findViewById(R.id.subtitle);
            contextualSubtitleView = itemView.findViewById(R.id.contextual_subtitle);
            playIconView = itemView.findViewById(R.id.play_icon);
            progressBar = itemView.findViewById(R.id.progress_bar);
            ageRatingBadge = itemView.findViewById(R.id.age_rating);
        }

        public void setTitle(String value) {
            titleView.setText(value);
        }

        public void setImage(String value) {
            imageView.setImageURI(value);
        }

        public void setContextualSubtitle(String contextualSubtitle) {
            contextualSubtitleView.setText(contextualSubtitle);
        }

        public void setContextualSubtitleColor(int color) {
            contextualSubtitleView.setTextColor(color);
        }

        public void setAgeRating(AgeRatingBadgeModel ageRatingBadgeModel, String ageRatingDescription) {
            ageRatingBadge.setAgeRatingBadgeModel(ageRatingBadgeModel);
            ageRatingBadge.setText(ageRatingDescription);
        }

        public void setSubtitle(String value) {
            // Null and empty strings both hide the subtitle; GONE also lets the layout close the
            // space it took.
            if (TextUtils.isEmpty(value)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                // Made visible again because a recycled holder may have hidden it for an earlier
                // episode.
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(value);
            }
        }

        public void setPlayIconVisible(boolean value) {
            // Non-playable episodes drop the icon from the layout instead of leaving a blank gap.
            playIconView.setVisibility(value ? View.VISIBLE : View.GONE);
        }

        public void setProgress(int progress, int backgroundColor, int foregroundColor) {
            progressBar.applyTheme(backgroundColor, foregroundColor);
            // Max is fixed at 100 after zeroing, so progress is a percentage. ProgressBar clamps
            // values outside 0..max, so 120 draws as full.
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.setProgress(progress);
        }
    }
}
