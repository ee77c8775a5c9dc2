/*
 * Inflates watch-list rows and fills them from WatchListItem data. onCreateViewHolder and
 * onBindItem delegate to createItemViewHolder and bindViewHolder. A row whose subtitle is
 * non-empty is drawn as disabled: the title and subtitle use the dimmed colors and the image and
 * logo get the overlay filter. An empty subtitle shows the row as active.
 */
package com.selnelix.libs.mvp.paged;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import de.sky.online.R;
import com.selnelix.libs.adapter.AbstractItemAdapter;
import com.selnelix.libs.adapter.animation.BaseChannelAdapter;

@SuppressWarnings("FieldCanBeLocal")
public class WatchListAdapter extends AbstractItemAdapter
{
	/**
	 * Resolved once in the constructor and reused on every bind. Only the active title color is
	 * looked up again, in bindSubtitle.
	 */
	private final int overlayColor;
	private final int subtitleDisabledColor;
	private final int titleDisabledColor;

	@Override
	protected void onBindItem(RecyclerView.ViewHolder holder, int position)
	{
		// The cast holds only because every holder comes from createItemViewHolder.
		bindViewHolder((WatchListViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createItemViewHolder(parent, viewType);
	}

	public WatchListAdapter(Context context)
	{
		super(context);
		overlayColor = ContextCompat.getColor(context, R.color.blackout_overlay);
		subtitleDisabledColor = ContextCompat.getColor(context, R.color.nba_watchlist_subtitle_disabled);
		titleDisabledColor = ContextCompat.getColor(context, R.color.nba_watchlist_title_disabled);
	}

	public WatchListViewHolder createItemViewHolder(ViewGroup parent, int viewType)
	{
		View v = inflater.inflate(R.layout.nba_watch_list_item, parent, false);
		return new WatchListViewHolder(v);
	}

	@Override
	public int getItemCount()
	{
		// A null items list counts as zero rows rather than failing.
		return items == null ? 0 : items.size();
	}

	protected void bindViewHolder(WatchListViewHolder holder, int position)
	{
		// Rows whose item is not a WatchListItem are not bound, so a recycled holder keeps its
		// earlier content.
		if (items.get(position) instanceof WatchListItem)
		{
			WatchListItem item = (WatchListItem) items.get(position);
			holder.setTitle(item.getTitle());
			holder.setImage(item.getImageUrl());
			// In WatchListItem, getDuration returns the channel logo URL set through
			// setLogoImageUrl or setDuration.
			holder.setChannelLogo(item.getDuration());
			holder.bindSubtitle(item.getSubtitle());
		}
	}

	@SuppressWarnings("ConstantConditions")
	protected class WatchListViewHolder extends BaseChannelAdapter.BaseChannelViewHolder
	{
		private final TextView title;
		private final NowTvImageView image;
		private final NowTvImageView channelLogo;
		private final TextView subtitle;

		WatchListViewHolder(View itemView)
		{
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			image = (NowTvImageView) itemView.findViewById(R.id.image);
			channelLogo = (NowTvImageView) itemView.findViewById(R.id.channel_logo);
			subtitle = (TextView) itemView.findViewById(R.id.subtitle);
		}

		public void setTitle(String text)
		{
			title.setText(text);
		}

		public void setImage(String url)
		{
			image.setImageURI(url);
		}

		public void setChannelLogo(String iconUrl)
		{
			channelLogo.setImageURI(iconUrl);
		}

		void bindSubtitle(String text)
		{
			// TextUtils.isEmpty treats null and "" alike. With no subtitle the row gets the active
			// title color, a hidden subtitle and no overlays. With a label such as "Unavailable"
			// it gets the disabled colors, a visible subtitle and the overlay on both images.
			boolean noSubtitle = TextUtils.isEmpty(text);

			title.setTextColor(noSubtitle
					? ContextCompat.getColor(context, R.color.nba_title1_active_selector)
					: titleDisabledColor);

			subtitle.setText(text);
			subtitle.setVisibility(noSubtitle ? View.GONE : View.VISIBLE);
			subtitle.setTextColor(noSubtitle ? Color.TRANSPARENT : subtitleDisabledColor);

			image.setColorFilter(noSubtitle ? Color.TRANSPARENT : overlayColor);
			// Tests the same condition as the image filter, only negated, so both filters always
			// switch together.
			channelLogo.setColorFilter(!noSubtitle ? overlayColor : Color.TRANSPARENT);
		}
	}
}
