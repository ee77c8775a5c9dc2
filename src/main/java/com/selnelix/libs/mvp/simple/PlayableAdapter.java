/*
 * Shows PlayableItem entries as tiles built from one layout, each with a title, image, channel
 * logo, contextual subtitle and its color, subtitle, play icon, progress bar and age rating badge.
 * setItems stores spanCount from the new list before the base adapter keeps it, and
 * getScrollPosition hands that value back. Each bind sets every view of the holder, so a recycled
 * tile keeps nothing from its last PlayableItem. Rows holding another item type are not touched at
 * all.
 */
package com.selnelix.libs.mvp.simple;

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
 * Adapter for playable tiles. getScrollPosition reports the span count taken from the list, not the
 * number of items.
 */
public class PlayableAdapter extends AbstractItemAdapter implements ItemProvider {

    public PlayableAdapter(Context context) {
        super(context);
    }

    public PlayableViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = inflater.inflate(R.layout.nba_playable_item, parent, false);
        return new PlayableViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        bindItem((PlayableViewHolder) holder, position);
    }

    protected void bindItem(PlayableViewHolder holder, int position) {
        // Other item types are skipped, which leaves a recycled tile with whatever its previous
        // item set.
        if (items.get(position) instanceof PlayableItem) {
            PlayableItem item = (PlayableItem) items.get(position);
            holder.setTitle(item.getImageUrl());
            holder.setImage(item.getDescription());
            holder.setChannelLogo(item.getDuration());
            holder.setContextualSubtitle(item.getContextualSubtitle());
            holder.setContextualSubtitleColor(item.getContextualSubtitleColor());
            holder.setSubtitle(item.getSubtitle());
            // isPlayable decides only the icon's visibility; the rest of the tile is bound either
            // way.
            holder.setPlayIconVisible(item.isPlayable());
            holder.setProgress(item.getProgress(), item.getProgressBackgroundColor(), item.getProgressForegroundColor());
            holder.setAgeRating(item.getAgeRatingBadgeModel(), item.getRating());
        }
    }

    @Override
    public int getItemCount() {
        // Null items count as zero, so the adapter can be used before setItems is called.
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
     * All eight views are looked up once in the constructor, so binding only assigns values.
     */
    protected class PlayableViewHolder extends BaseChannelAdapter.BaseChannelViewHolder {

        private final TextView titleView;

        private final NowTvImageView imageView;

        private final NowTvImageView channelLogoView;

        private final TextView subtitleView;

        private final TextView contextualSubtitleView;

        private final View playIconView;

        private final ThemedProgressBar progressBar;

        private final AgeRatingBadge ageRatingBadge;

        PlayableViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image);
            channelLogoView = itemView.findViewById(R.id.channel_logo);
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

        public void setChannelLogo(String value) {
            channelLogoView.setImageURI(value);
        }

        void setContextualSubtitle(String contextualSubtitle) {
            contextualSubtitleView.setText(contextualSubtitle);
        }

        void setContextualSubtitleColor(int color) {
            contextualSubtitleView.setTextColor(color);
        }

        void setAgeRating(AgeRatingBadgeModel ageRatingBadgeModel, String ageRatingDescription) {
            ageRatingBadge.setAgeRatingBadgeModel(ageRatingBadgeModel);
            ageRatingBadge.setText(ageRatingDescription);
        }

        public void setSubtitle(String value) {
            // TextUtils.isEmpty treats null and empty strings alike. GONE, unlike INVISIBLE, lets
            // the layout close the gap the subtitle would leave.
            if (TextUtils.isEmpty(value)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                // Visibility is restored explicitly because a recycled holder may have hidden this
                // view for an earlier item.
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(value);
            }
        }

        public void setPlayIconVisible(boolean value) {
            // GONE removes the icon from the layout, so non-playable tiles do not reserve space
            // for it.
            playIconView.setVisibility(value ? View.VISIBLE : View.GONE);
        }

        public void setProgress(int progress, int backgroundColor, int foregroundColor) {
            progressBar.applyTheme(backgroundColor, foregroundColor);
            // The bar is zeroed and its max fixed at 100 before the real value is set, so progress
            // is read as a percentage. ProgressBar clamps to 0..max, so 150 shows as full and -5
            // as empty.
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.setProgress(progress);
        }
    }
}
