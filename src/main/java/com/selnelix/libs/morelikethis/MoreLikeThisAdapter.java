/*
 * Binds MoreLikeThisItem entries from the inherited item list into rows that all come from one
 * layout. onCreateViewHolder ignores the view type and always builds a MoreLikeThisViewHolder, and
 * onBindItem casts every holder to that class. Each bind sets one text view and two image views
 * from strings on the item.
 */
package com.selnelix.libs.morelikethis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import de.sky.online.R;
import com.selnelix.libs.adapter.AbstractItemAdapter;
import com.selnelix.libs.adapter.animation.BaseChannelAdapter;

public class MoreLikeThisAdapter extends AbstractItemAdapter {

    public MoreLikeThisAdapter(Context context) {
        super(context);
    }

    public MoreLikeThisViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's params are resolved.
        final View view = inflater.inflate(R.layout.nba_more_like_this_item_ents, parent, false);
        return new MoreLikeThisViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        bindItem((MoreLikeThisViewHolder) holder, position);
    }

    protected void bindItem(MoreLikeThisViewHolder holder, int position) {
        // Entries of any other type are skipped, so a recycled row keeps whatever its previous
        // item set.
        if (items.get(position) instanceof MoreLikeThisItem) {
            final MoreLikeThisItem item = (MoreLikeThisItem) items.get(position);
            holder.setTitle(item.getImageUrl());
            holder.setImage(item.getDescription());
            holder.setChannelLogo(item.getDuration());
        }
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    protected class MoreLikeThisViewHolder extends BaseChannelAdapter.BaseChannelViewHolder {

        private final TextView titleView;

        private final NowTvImageView imageView;

        private final NowTvImageView channelLogoView;

        /**
         * Views are found once here, so each bind only assigns values.
         */
        MoreLikeThisViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image);
            channelLogoView = itemView.findViewById(R.id.channel_logo);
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
    }
}
