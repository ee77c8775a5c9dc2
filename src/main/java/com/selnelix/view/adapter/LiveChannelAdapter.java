/*
 * Shows a list of live channels, each row with the programme currently airing (`getNow()`), its
 * thumbnail, channel logo, title, age rating and a progress bar for how far the programme has run.
 * `setChannels` stores the list and calls `selectChannel`, which finds the row matching a service
 * key and remembers its position. That position decides which row reads as currently watching, and
 * it is also returned as the scroll position. Full binding goes through `bindChannel`, while the
 * public `onBindItem(int, ViewHolder)` only recomputes the progress bar of a row that is already
 * bound.
 */
package com.selnelix.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.Channel;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.libs.adapter.ItemProvider;
import com.selnelix.libs.adapter.animation.BaseChannelAdapter;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.services.ReactModules;
import com.selnelix.util.ImageLoader;
import com.selnelix.view.widget.ThemedProgressBar;

import de.sky.online.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveChannelAdapter extends BaseChannelAdapter implements ItemProvider {

    /**
     * Pixel width used to size thumbnail URLs, resolved once from a dimension resource.
     */
    private final int imageWidth;
    private final LayoutInflater inflater;
    /**
     * Subtitle colour for rows that are not selected.
     */
    private final int detailsColor;
    private final Context context;
    private List<Channel> channels;
    /**
     * Index into `channels` of the row shown as currently watching, 0 until `selectChannel` finds
     * a match.
     */
    private int selectedPosition;
    private ColorPalette palette;
    private AgeRatingBadgeModel ageRatingModel;

    public LiveChannelAdapter(final Context context, final ColorPalette palette, final AgeRatingBadgeModel ageRatingBadgeModel) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.palette = palette;
        this.ageRatingModel = ageRatingBadgeModel;
        this.imageWidth = context.getResources().getDimensionPixelSize(R.dimen.player_live_channel_item_image_width);
        this.detailsColor = ContextCompat.getColor(context, R.color.details_metadata);
        this.context = context;
    }

    public void setChannels(final List<Channel> channels, final String selectedChannel) {
        this.channels = channels;
        selectChannel(selectedChannel);
    }

    public List<Channel> getChannels() {
        return channels;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.player_live_channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    protected void onBindItem(final RecyclerView.ViewHolder holder, final int position) {
        bindChannel((ChannelViewHolder) holder, position);
    }

    /**
     * Does nothing when the channel has no current programme, so a recycled holder keeps whatever
     * it last showed. The progress theme uses the palette's primary colour when it has one, and
     * otherwise the neutral colour resource.
     */
    protected void bindChannel(final ChannelViewHolder viewHolder, final int position) {
        final WatchLiveItem liveItem = channels.get(position).getNow();
        if (liveItem != null) {
            loadThumbnail(liveItem, viewHolder.thumbnail);
            loadChannelLogo(liveItem, viewHolder.channelLogo);
            viewHolder.titleView.setText(liveItem.getTitle());
            bindStatus(viewHolder, position, liveItem);
            @ColorInt final int defaultColor = palette.hasPrimaryColor() ? palette.getPrimaryColor() : ContextCompat.getColor(context, R.color.neutral);
            viewHolder.progressBar.applyTheme(ContextCompat.getColor(context, R.color.progress_background), defaultColor);
            bindProgress(liveItem, viewHolder);
            viewHolder.ageRating.setText(liveItem.getParentalRatingCode());
        }
    }

    /**
     * Subtracting start time from the current time in seconds means the start time must be in
     * epoch seconds. For example, a start 1000 seconds ago with a duration of 3600 shows 1000 of
     * 3600. Values outside 0 to max are clamped by the bar.
     */
    private void bindProgress(WatchLiveItem liveItem, ChannelViewHolder viewHolder) {
        final int duration = (int) liveItem.getDurationInSeconds();
        final long startTime = (long) liveItem.getStartTimeInSeconds();
        final int currentTime = (int) (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - startTime);
        setProgressBar(viewHolder, duration, currentTime);
    }

    /**
     * Progress is reset to 0 before the new max is applied, so a recycled bar starts from a known
     * value before `setMax` and the final `setProgress` take effect.
     */
    private void setProgressBar(ChannelViewHolder viewHolder, int duration, int currentTime) {
        viewHolder.progressBar.setProgress(0);
        viewHolder.progressBar.setMax(duration);
        viewHolder.progressBar.setProgress(currentTime);
        viewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    private void loadThumbnail(final WatchLiveItem liveItem,
                               final NowTvImageView image) {
        // The URL is built from the now-and-next path at the row's image width, so the loaded
        // image matches the pixel size read in the constructor.
        image.setImageURI(ImageUrls.buildUriFromPath(liveItem.getNowAndNextUrl(), imageWidth));
    }

    @Override
    public int getItemCount() {
        // Returns 0 before `setChannels` has supplied a list.
        return channels == null ? 0 : channels.size();
    }


    /**
     * Reuses `bindProgress` for a row that is already bound, so only the elapsed time moves and
     * images and text are not reloaded. Rows without a current programme are left unchanged.
     */
    public void onBindItem(int position, RecyclerView.ViewHolder viewHolder) {
        final WatchLiveItem liveItem = channels.get(position).getNow();
        if (liveItem != null) {
            bindProgress(liveItem, (ChannelViewHolder) viewHolder);
        }
    }

    private void loadChannelLogo(final WatchLiveItem liveItem,
                                 final NowTvImageView channelImage) {
        ImageLoader.loadImage(channelImage, liveItem.getChannelImageUrl(), 0);

    }

    /**
     * The selected row hides the play icon and shows the localised currently-watching label, in
     * the palette's tertiary colour or the primary_200 fallback. Every other row shows the play
     * icon and the programme's time info in the details colour.
     */
    private void bindStatus(final ChannelViewHolder viewHolder,
                            final int position,
                            final WatchLiveItem liveItem) {
        if (position == selectedPosition) {
            viewHolder.playIconView.setVisibility(View.GONE);
            viewHolder.subtitleView.setText(ReactModules.getLocaliser().getLabel(context.getString(R.string.currently_watching)));
            @ColorInt int subtitleColor = palette.hasTertiaryColor() ? palette.getTertiaryColor() : ContextCompat.getColor(context, R.color.primary_200);
            viewHolder.subtitleView.setTextColor(subtitleColor);
        } else {
            viewHolder.playIconView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setText(liveItem.getTimeInfoString());
            viewHolder.subtitleView.setTextColor(detailsColor);
        }
    }

    /**
     * Linear search by service key; a missing key falls back to the first row. For example, with
     * keys a, b, c, passing "b" selects 1 and passing "z" selects 0. This relies on `channels`
     * having been set. `notifyDataSetChanged` rebinds every row, so the old and new selection both
     * update their status.
     */
    public void selectChannel(final String channelId) {
        boolean found = false;
        int position = 0;
        for (Channel channel : channels) {
            if (channel.getServiceKey().equals(channelId)) {
                found = true;
                break;
            }
            position++;
        }
        selectedPosition = found ? position : 0;
        notifyDataSetChanged();
    }

    @Override
    public int getScrollPosition() {
        return selectedPosition;
    }

    /**
     * Looks up the row's views once per holder. It also ties the age-rating badge's show and hide
     * events to the gradient behind it, so the gradient is visible exactly while the badge is.
     */
    protected class ChannelViewHolder extends BaseChannelAdapter.BaseChannelViewHolder {
        private final NowTvImageView channelLogo;
        private final NowTvImageView thumbnail;
        private final View playIconView;
        private final ThemedProgressBar progressBar;
        private final TextView titleView;
        private final TextView subtitleView;
        private final AgeRatingBadge ageRating;
        private final FrameLayout gradient;

        public ChannelViewHolder(final View itemView) {
            super(itemView);

            this.channelLogo = (NowTvImageView) itemView.findViewById(R.id.channel_logo);
            this.thumbnail = (NowTvImageView) itemView.findViewById(R.id.image);
            this.playIconView = itemView.findViewById(R.id.play_icon);
            this.progressBar = (ThemedProgressBar) itemView.findViewById(R.id.progress_bar);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
            this.ageRating = (AgeRatingBadge) itemView.findViewById(R.id.age_rating);
            this.ageRating.setAgeRatingBadgeModel(ageRatingModel);

            gradient = (FrameLayout) itemView.findViewById(R.id.gradient);
            this.ageRating.setListener(new AgeRatingBadge.AgeRatingBadgeListener() {
                @Override
                public void onBadgeShown() {
                    gradient.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBadgeHidden() {
                    gradient.setVisibility(View.GONE);
                }
            });
        }
    }

}
