/*
 * Shows channels in a data-bound list whose item layout, portrait or landscape, is chosen from a
 * stylesheet setting keyed by tag. The list is empty until setChannels supplies channels. Each
 * bind sets the channel and the shared presenter on the binding, themes the progress bar with the
 * channel's color, and flushes the bindings right away. It then pushes the channel into the
 * holder's logo subject, which feeds the channel logo presenter made in the holder constructor.
 * Both age rating badges in every holder share one badge model.
 */
package com.selnelix.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.NowTVApp;
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.data.model.Channel;
import com.selnelix.domain.linear.ChannelLogoAsset;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.util.StylesheetReader;
import com.selnelix.view.widget.ThemedProgressBar;

import de.sky.online.R;

import java.util.Collections;
import java.util.List;

public class WatchLiveAdapter extends RecyclerView.Adapter<WatchLiveAdapter.WatchLiveViewHolder> {

    private final Context context;
    private List<Channel> channels;
    private final ChannelPresenter presenter;
    /**
     * One model is shared by the now and next badges of every holder.
     */
    private AgeRatingBadgeModel ageRatingBadgeModel;
    private final String tag;

    public WatchLiveAdapter(Context context, String tag, ChannelPresenter presenter, AgeRatingBadgeModel ageRatingBadgeModel) {
        this.tag = tag;
        this.presenter = presenter;
        this.ageRatingBadgeModel = ageRatingBadgeModel;
        // Starts empty so getItemCount returns 0 before any channels are set.
        this.channels = Collections.emptyList();
        this.context = context;
    }

    /**
     * Keeps the given list reference and rebinds everything. It must not be null, because
     * getItemCount calls size() on it.
     */
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public WatchLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Checked each time a holder is created, using this adapter's tag.
        int watchLiveLayout = StylesheetReader.isWatchLiveGridPortrait(tag) ?
                R.layout.watch_live_items_in_portrait : R.layout.watch_live_items_in_landscape;
        // Inflates with the adapter's context rather than the parent's.
        return new WatchLiveViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context),
                watchLiveLayout,
                parent,
                false));
    }

    @Override
    public void onBindViewHolder(WatchLiveViewHolder holder, int position) {
        final Channel item = channels.get(position);
        // data-binding variable ids for the channel and its presenter
        holder.getBinding().setVariable(2, item);
        holder.getBinding().setVariable(9, presenter);
        // The empty part of the track uses a fixed color, and the filled part uses the channel's
        // color from getBackgroundColor.
        holder.progressBar.applyTheme(context.getResources().getColor(R.color.progressbar_empty), getBackgroundColor(item));
        // Applies the bindings now rather than on the next frame, so a reused view shows this
        // channel straight away.
        holder.getBinding().executePendingBindings();
        // Channel is pushed as a ChannelLogoAsset. The BehaviorSubject holds this latest channel
        // for the logo presenter.
        holder.logoPresenterSubject.onNext(item);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }


    /**
     * Reads getColorPalette() on each check, so it must be stable between calls.
     */
    private int getBackgroundColor(Channel item) {
        // Falls back to the neutral color when there is no palette or the palette has no primary
        // color.
        return item.getColorPalette() != null && item.getColorPalette().hasPrimaryColor() ?
                item.getColorPalette().getPrimaryColor() : ContextCompat.getColor(context, R.color.neutral);
    }

    @SuppressWarnings("WeakerAccess")
    class WatchLiveViewHolder extends CatalogItemViewHolder {

        private final AgeRatingBadge nowAgeRatingBadge;
        private final AgeRatingBadge nextAgeRatingBadge;
        private final ThemedProgressBar progressBar;
        private final io.reactivex.subjects.BehaviorSubject<ChannelLogoAsset> logoPresenterSubject;

        WatchLiveViewHolder(ViewDataBinding binding) {
            super(binding);
            View itemView = binding.getRoot();
            // The now and next containers each hold a view with the same age_rating id, so each
            // badge is looked up inside its own container.
            View nowItemContainer = itemView.findViewById(R.id.now_item);
            View nextItemContainer = itemView.findViewById(R.id.next_item);
            this.nowAgeRatingBadge = nowItemContainer.findViewById(R.id.age_rating);
            this.nowAgeRatingBadge.setAgeRatingBadgeModel(ageRatingBadgeModel);
            this.nextAgeRatingBadge = nextItemContainer.findViewById(R.id.age_rating);
            this.nextAgeRatingBadge.setAgeRatingBadgeModel(ageRatingBadgeModel);
            // Only the now container has the progress bar that onBindViewHolder themes.
            progressBar = nowItemContainer.findViewById(R.id.progress_bar);

            // Created before the presenter so the presenter can be given this subject.
            logoPresenterSubject = io.reactivex.subjects.BehaviorSubject.create();
            ChannelLogoImageView imgChannelLogoView = itemView.findViewById(R.id.img_channel_logo);
            imgChannelLogoView.setPresenter(NowTVApp.getInstance().getPresenterFactory().createChannelLogoPresenter(imgChannelLogoView, logoPresenterSubject));
            // The logo is shown in its light form.
            imgChannelLogoView.setShouldShowDarkLogo(false);
        }


    }
}
