/*
 * Shows recommendations in a RecyclerView, using the portrait or landscape item layout and image
 * URL according to isPortrait. Binding an item sets its click handler, image and title, and for
 * layouts with a channel logo it adds a one-shot pre-draw listener. That listener sizes the logo
 * from the measured image width and pushes a logo asset into the holder's subject, which feeds the
 * logo presenter made in the holder constructor. Items up to maxAnimatedPosition slide in once
 * each, with staggered start offsets.
 */
package com.selnelix.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.NowTVApp;
import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.domain.linear.ChannelLogoAsset;
import com.selnelix.domain.model2.Recommendation2;
import com.selnelix.view.activity.BindingAdapterActivity;
import com.selnelix.view.widget.MoreLikeThisView;

import de.sky.online.R;

import java.util.List;

public class MoreLikeThisAdapter extends RecyclerView.Adapter<MoreLikeThisAdapter.MoreLikeThisViewHolder> {

    /**
     * Start offset in milliseconds for the next slide-in. It starts at 0, grows by 30 for each
     * animated item, and is reset to 100 whenever a holder is recycled.
     */
    private int animationDelay;
    private boolean isPortrait;
    private List<Recommendation2> items;
    /**
     * Highest position animated so far, with -1 meaning none. Positions at or below it do not
     * animate again, so scrolling back does not replay the slide.
     */
    private int lastAnimatedPosition = -1;
    private Context context;
    /**
     * Last position allowed to animate. A value of 0 turns animation off entirely in
     * onBindViewHolder.
     */
    private int maxAnimatedPosition;
    private MoreLikeThisView.OnItemSelectedListener itemClickListener;

    public MoreLikeThisAdapter(final List<Recommendation2> items,
                               Context context,
                               int maxAnimatedPosition,
                               boolean isPortrait,
                               MoreLikeThisView.OnItemSelectedListener itemListener) {
        this.items = items;
        this.context = context;
        this.maxAnimatedPosition = maxAnimatedPosition;
        this.isPortrait = isPortrait;
        this.itemClickListener = itemListener;
    }

    @Override
    public MoreLikeThisViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                isPortrait ? R.layout.recommendation_items_in_portrait : R.layout.recommendation_items_in_landscape,
                parent, false);
        return new MoreLikeThisViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MoreLikeThisViewHolder holder, int position) {
        final Recommendation2 recommendation = items.get(position);
        // A null entry gets no listener, image, title or logo binding, but it still goes through
        // the animation check below.
        if (recommendation != null) {
            // The position captured at this bind is the one reported to the listener.
            holder.itemContainer.setOnClickListener(v -> onItemClick(recommendation, position, v));
            holder.imageView.setImageURI(isPortrait ? recommendation.getPortraitImageUrl() : recommendation.getLandscapeImageUrl());
            holder.titleView.setText(recommendation.getTitle());
            bindPreDrawListener(holder, recommendation);
        }
        if (maxAnimatedPosition != 0) {
            animateItem(holder.itemContainer, position);
        }
    }

    private void onItemClick(Recommendation2 recommendation, int position, View view) {
        itemClickListener.onItemSelected(recommendation, position);
    }

    /**
     * A new listener is added on every bind, and only when the layout has a logo view. It removes
     * itself on its first call, so it runs once, after layout, when the image width is known.
     */
    private void bindPreDrawListener(final MoreLikeThisViewHolder holder, final Recommendation2 recommendation) {
        if (holder.channelLogoView != null) {
            holder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so later frames do not resize the logo again or push duplicate
                    // assets.
                    holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The image width is 0 before layout, which is why this waits for pre-draw
                    // instead of running during bind.
                    BindingAdapterActivity
                            .applyAspectRatio(holder.channelLogoView,
                                    recommendation.getChannelLogoHeightPercentage(),
                                    holder.imageView.getWidth());

                    // The BehaviorSubject keeps this latest asset, so the presenter built in the
                    // holder constructor receives it even if it subscribes later.
                    holder.presenterSubject.onNext(toDetailsModel(recommendation));
                    // Returning false cancels the current drawing pass.
                    return false;
                }
            });
        }
    }

    /**
     * Both normal logo getters return the light URL and both dark getters return the dark URL.
     * Each call reads from the recommendation again.
     */
    private ChannelLogoAsset toDetailsModel(final Recommendation2 recommendation) {
        return new ChannelLogoAsset() {
            @Override
            public String getHdLogoUrl() {
                return recommendation.getChannelLogoUrlLight();
            }

            @Override
            public String getDarkHdLogoUrl() {
                return recommendation.getChannelLogoUrlDark();
            }

            @Override
            public String getLogoUrl() {
                return recommendation.getChannelLogoUrlLight();
            }

            @Override
            public String getDarkLogoUrl() {
                return recommendation.getChannelLogoUrlDark();
            }
        };
    }

    @Override
    public void onViewDetachedFromWindow(MoreLikeThisViewHolder holder) {
        // Stops any running slide so a detached view does not keep animating.
        holder.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onViewRecycled(MoreLikeThisViewHolder holder) {
        super.onViewRecycled(holder);
        // After any recycle, the next slide-in starts at 130 ms (100 + 30) rather than at 30 ms.
        animationDelay = 100;
    }

    private void animateItem(View container, int position) {
        // With maxAnimatedPosition 2 and a fresh adapter, positions 0, 1 and 2 animate at 30, 60
        // and 90 ms. Binding position 1 again later does nothing, because 1 is not greater than
        // lastAnimatedPosition 2.
        if (maxAnimatedPosition >= position && position > lastAnimatedPosition) {
            Animation slide = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
            slide.setInterpolator(new AnticipateOvershootInterpolator());
            // The compound assignment adds 30 before the value is passed in, so the first offset
            // is 30, not 0.
            slide.setStartOffset(animationDelay += 30);
            container.startAnimation(slide);
            lastAnimatedPosition = position;
        }
    }

    protected class MoreLikeThisViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView) has set itemView, so these lookups work
         * before the constructor body runs.
         */
        private LinearLayout itemContainer = itemView.findViewById(R.id.more_like_this_item_container);
        private NowTvImageView imageView = itemView.findViewById(R.id.more_like_this_image);
        private CustomTextView titleView;
        /**
         * Each holder has its own subject, and it carries logo assets to that holder's logo
         * presenter.
         */
        public io.reactivex.subjects.BehaviorSubject<ChannelLogoAsset> presenterSubject = io.reactivex.subjects.BehaviorSubject.create();

        /**
         * Null when the chosen layout has no logo view. The constructor and bindPreDrawListener
         * both check for this.
         */
        private ChannelLogoImageView channelLogoView = itemView.findViewById(R.id.img_channel_logo);

        public MoreLikeThisViewHolder(View itemView) {
            super(itemView);
            if (channelLogoView != null) {
                // The presenter comes from the application instance's presenter factory and
                // listens to presenterSubject.
                channelLogoView.setPresenter(NowTVApp.getInstance().getPresenterFactory().createChannelLogoPresenter(channelLogoView, presenterSubject));
                channelLogoView.setShouldShowDarkLogo(false);
            }
            titleView = itemView.findViewById(R.id.more_like_this_item_title);
        }

        public void clearAnimation() {
            itemContainer.clearAnimation();
        }
    }
}
