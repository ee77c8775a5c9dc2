/*
 * Builds a vertical list of kids rails behind a single header row, where each rail row hosts its
 * own horizontal RecyclerView fed by a KidsDetailsRailAdapter. Adapter position 0 is always the
 * header, and every later position maps to rails index position minus one. Channel rails get a
 * simple logo row, while all other rail types get a row with an animated character frame.
 * Character animation data and frame arrays are loaded once in the constructor and shared across
 * rows, and the rail whose inner list was last dragged is tracked as focused. Each rail's
 * horizontal scroll state is saved when its holder is recycled and restored on the next bind of
 * that rail.
 */
package com.selnelix.view.kids;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.accessibility.ContentDescriptionSetter;
import com.selnelix.callbacks.ListEvents;
import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.KidsRail;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.view.adapter.kids.KidsDetailsRailAdapter;
import com.selnelix.view.animation.kids.RailCharacterAnimationFrameView;
import com.selnelix.view.animation.kids.RailCharacterAnimationLoader;
import com.selnelix.view.widget.ItemSpacingDecoration;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.List;

public class KidsRailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final FragmentActivity activity;
    private final LayoutInflater inflater;
    private final AgeRatingBadgeModel ageRatingBadgeHelper;

    /**
     * Null until setRails is called; while it is null the adapter shows only the header.
     */
    private List<KidsRail> rails;
    /**
     * Created once by onCreateViewHolder and handed back for every header request, so
     * setHeaderVisibility acts on the one header that exists.
     */
    private HeaderViewHolder headerHolder;

    /**
     * Frame resources obtained in the constructor and passed to railAnimator; they stay open until
     * releaseTypedArrays recycles them.
     */
    private final TypedArray dixieFrames;
    private final TypedArray jessieFrames;
    private final TypedArray norbertFrames;
    private final TypedArray jessieLiveFrames;

    private final RailCharacterAnimationLoader railAnimator;
    /**
     * Replaced by loadAnimations in the constructor, so these empty initial lists are never what
     * rows receive.
     */
    private List<RailCharacterAnimationLoader.RailAnimationData> tinyTotsAnimations = new ArrayList<>(4);
    private List<RailCharacterAnimationLoader.RailAnimationData> topShowsAnimations = new ArrayList<>(4);
    private List<RailCharacterAnimationLoader.RailAnimationData> favouritesAnimations = new ArrayList<>(4);
    private List<RailCharacterAnimationLoader.RailAnimationData> liveAnimations = new ArrayList<>(4);
    /**
     * The character view of the rail last dragged and that rail's type; both stay null until the
     * first drag, and startAnimations and stopAnimations do nothing until then.
     */
    private RailCharacterAnimationFrameView focusedCharacterView;
    private KidsRail.RailType focusedRailType;
    private final int railSpacing;
    private final int logoSize;

    /**
     * Saved layout manager state for each rail's inner list, keyed by rail index (adapter position
     * minus one) and recreated empty whenever a non-null rail list is set.
     */
    private SparseArray<Parcelable> railStates;
    private ContentDescriptionSetter tracker;
    private ListEvents.ListEventListener rowListener;

    public KidsRailAdapter(FragmentActivity activity, ListEvents.ListEventListener rowListener, AgeRatingBadgeModel ageRatingBadgeHelper) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ageRatingBadgeHelper = ageRatingBadgeHelper;

        Resources resources = this.activity.getResources();

        // The arrays must exist before the loader below is built, since it is given all four of
        // them.
        dixieFrames = resources.obtainTypedArray(R.array.characterFramesDixieRail);
        jessieFrames = resources.obtainTypedArray(R.array.characterFramesJessieRail);
        norbertFrames = resources.obtainTypedArray(R.array.characterFramesNorbertRail);
        jessieLiveFrames = resources.obtainTypedArray(R.array.characterFramesJessieLive);

        railAnimator = new RailCharacterAnimationLoader(this.activity, dixieFrames, jessieFrames, norbertFrames, jessieLiveFrames);

        railSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.kids_rails_row_horizontal_spacing);
        logoSize = activity.getResources().getDimensionPixelSize(R.dimen.kids_rails_logo_size);

        loadAnimations();

        this.rowListener = rowListener;
    }

    public void setTracker(ContentDescriptionSetter tracker) {
        this.tracker = tracker;
    }

    /**
     * Only a change of rail type takes effect: the previously focused view is told to drop focus
     * and the new view is recorded. A second call with the same type is a no-op, even when it
     * carries a different view instance.
     */
    private void setFocusedCharacter(RailCharacterAnimationFrameView focused, KidsRail.RailType type) {
        if (focusedRailType != type) {
            focusedRailType = type;
            if (focusedCharacterView != null) {
                focusedCharacterView.setFocus(false);
            }
            focusedCharacterView = focused;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the header, 2 for Channel rails and 1 for every other rail type. For rails
        // [TopShows, Channel], position 1 looks at rails[0] and yields 1, and position 2 looks at
        // rails[1] and yields 2.
        if (position == 0) {
            return 0;
        }
        if (rails.get(position - 1).getType() == KidsRail.RailType.Channel) {
            return 2;
        }
        return 1;
    }

    private void loadAnimations() {
        // Each set holds the up, scroll, down and idle animations for one character, read from
        // JSON assets; getAnimationsForType picks a set by rail type.
        favouritesAnimations = RailCharacterAnimationLoader.loadRailAnimations(activity, "json/dixie_rail_up.json", "json/dixie_rail_scroll.json", "json/dixie_rail_down.json", "json/dixie_rail_idle.json");
        tinyTotsAnimations = RailCharacterAnimationLoader.loadRailAnimations(activity, "json/jessie_rail_up.json", "json/jessie_rail_scroll.json", "json/jessie_rail_down.json", "json/jessie_rail_idle.json");
        topShowsAnimations = RailCharacterAnimationLoader.loadRailAnimations(activity, "json/norbert_rail_up.json", "json/norbert_rail_scroll.json", "json/norbert_rail_down.json", "json/norbert_rail_idle.json");
        liveAnimations = RailCharacterAnimationLoader.loadRailAnimations(activity, "json/jessie_live_up.json", "json/jessie_live_scroll.json", "json/jessie_live_down.json", "json/jessie_live_idle.json");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            // Only one header holder is ever inflated; later requests for view type 0 return the
            // same instance.
            if (headerHolder == null) {
                View view = inflater.inflate(R.layout.kids_rails_header, parent, false);
                headerHolder = new HeaderViewHolder(view);
            }
            return headerHolder;
        }

        if (viewType == 2) {
            return new RailViewHolder(inflater.inflate(R.layout.kids_rail_row_simple, parent, false));
        }
        return new AnimatedRailViewHolder(inflater.inflate(R.layout.kids_rail_row_animated, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The header has nothing to bind.
        if (viewType == 0) {
            return;
        }

        RailViewHolder railHolder = (RailViewHolder) holder;

        // The header occupies the first adapter position, so rails are offset by one
        final int extractedPosition = position - 1;
        final KidsRail rail  = rails.get(extractedPosition);

        // Type 1 holders were created as AnimatedRailViewHolder in onCreateViewHolder, so this
        // cast matches; channel rows use the plain RailViewHolder.
        if (viewType == 1) {
            bindAnimatedRail((AnimatedRailViewHolder) railHolder, rail);
        } else {
            bindChannelRail(railHolder, rail);
        }

        railHolder.railAdapter.setItems(rail.getItems());
        railHolder.railAdapter.setRailData(position, rail.getTitle(), rail.getType());

        // tracker has no default, so setTracker must be called before any rail is bound.
        tracker.setContentDescription(railHolder.railList, rail.getType().name());

        // Runs after the items are set, so the saved scroll position is applied to this rail's
        // contents.
        restoreRailState(extractedPosition, railHolder.railList);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Position 0 is the header, which never has a character frame.
        if (position > 0) {
            if (getItemViewType(position) == 1) {
                // The reset runs in a one-shot pre-draw listener that removes itself on its first
                // call, so stopAndReset happens once, at the next draw pass of the frame's view
                // tree rather than immediately.
                final AnimatedRailViewHolder railHolder = (AnimatedRailViewHolder) holder;
                // Do some magic to ensure our frame animation is reset once the view is invisible
                // as the view may be in reused again as part of a recycling pool
                railHolder.characterFrame.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                railHolder.characterFrame.getViewTreeObserver().removeOnPreDrawListener(this);
                                railHolder.characterFrame.stopAndReset();
                                return true;
                            }
                        });
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (position > 0) {
            if (getItemViewType(position) == 1) {
                final AnimatedRailViewHolder railHolder = (AnimatedRailViewHolder) holder;
                final KidsRail rail = rails.get(position - 1);
                // Focus is decided now, against the rail type recorded by the latest drag, and
                // applied at the next pre-draw. If TopShows was last dragged, a TopShows row
                // coming back into view gets setFocus(true) and every other animated row gets
                // setFocus(false).
                final boolean isFocused = rail.getType() == focusedRailType;
                // Apply the focus state to the character frame once the view is about to be drawn
                railHolder.characterFrame.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                railHolder.characterFrame.getViewTreeObserver().removeOnPreDrawListener(this);
                                railHolder.characterFrame.setFocus(isFocused);
                                return true;
                            }
                        });
            }
        }
    }

    private void bindChannelRail(RailViewHolder holder, final KidsRail rail) {
        // The subtitle carries the logo URL for channel rails; ImageUrls builds a URI sized to the
        // square logo dimension.
        String imageUrl = rail.getSubtitle();
        holder.logoImage.setContentDescription(rail.getTitle());
        if (!TextUtils.isEmpty(imageUrl)) {
            Uri uri = ImageUrls.buildUri(imageUrl, logoSize, logoSize);
            holder.logoImage.setImageURI(uri);
            holder.logoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // An empty or null subtitle clears the image, so a recycled holder does not keep the
            // previous channel's logo.
            holder.logoImage.setImageURI((Uri) null);
        }

    }
    private void bindAnimatedRail(final AnimatedRailViewHolder holder, final KidsRail rail) {
        String title = rail.getTitle();

        holder.titleView.setText(title);
        holder.logoImage.setContentDescription(title);

        RailCharacterAnimationLoader.setRailIcon(rail.getType(), holder.logoImage);

        // Animation data is assigned and the loader started once per bind, at the next pre-draw of
        // the logo; the listener removes itself on its first call.
        holder.logoImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        holder.logoImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        holder.characterFrame.setAnimationData(getAnimationsForType(rail.getType()));
                        railAnimator.loadRailAnimation(rail.getType(), holder.characterFrame);
                        return true;
                    }
                });

        // Recycled holders keep their inner RecyclerView, so listeners tied to a previously bound
        // rail are cleared before one for this rail is added.
        holder.railList.clearOnScrollListeners();
        holder.railList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every scroll state change is forwarded to the character frame; only the start of
                // a drag on a rail that is not already focused moves focus here.
                holder.characterFrame.setState(newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && focusedRailType != rail.getType()) {
                    setFocusedCharacter(holder.characterFrame,rail.getType());
                }
            }
        });
    }

    private List<RailCharacterAnimationLoader.RailAnimationData> getAnimationsForType(KidsRail.RailType type) {
        // LearningZone shares the favourites set; Channel and any other type get null.
        switch (type) {
            case LearningZone:
            case Favourites:
                return favouritesAnimations;
            case TinyTots:
                return tinyTotsAnimations;
            case TopShows:
                return topShowsAnimations;
            case Live:
                return liveAnimations;
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // Always counts the header: three rails give four items and a null list gives one.
        return rails != null ? rails.size() + 1 : 1;
    }

    public void setRails(List<KidsRail> rails) {
        this.rails = rails;
        // Old saved states are dropped because their keys point at rails of the previous list; a
        // null list keeps the old map.
        if (rails != null) {
            railStates = new SparseArray<>(this.rails.size());
        }
        notifyDataSetChanged();
    }

    public void setHeaderVisibility(int visibility) {
        // Does nothing before the header row has been created.
        if (headerHolder != null) {
            headerHolder.logoView.setVisibility(visibility);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Header holders are skipped; AnimatedRailViewHolder passes this check because it extends
        // RailViewHolder.
        if (holder instanceof KidsRailAdapter.RailViewHolder) {
            saveRailState((RailViewHolder) holder);
        }
    }

    private void saveRailState(RailViewHolder holder) {
        // The header offset is removed so the key matches the rail index that onBindViewHolder
        // passes to restoreRailState.
        int position = holder.getLayoutPosition()-1;
        Parcelable parcelable = holder.railList.getLayoutManager().onSaveInstanceState();
        railStates.put(position, parcelable);
    }

    private void restoreRailState(int position, RecyclerView view) {
        Parcelable parcelable = railStates.get(position);
        // With no saved state the inner list's layout manager is left as it is.
        if (parcelable != null) {
            view.getLayoutManager().onRestoreInstanceState(parcelable);
        }
    }

    public void startAnimations() {
        // Acts only on the character of the last dragged rail.
        if (focusedCharacterView != null) {
            focusedCharacterView.stopAnimation();
        }
    }

    public void stopAnimations() {
        if (focusedCharacterView != null) {
            focusedCharacterView.resetAnimation();
        }
    }

    /**
     * Recycles the four frame arrays shared with railAnimator; after this neither the arrays nor
     * animation loading that reads them should be used, so call it once when the adapter is
     * finished.
     */
    public void releaseTypedArrays() {
        dixieFrames.recycle();
        jessieFrames.recycle();
        norbertFrames.recycle();
        jessieLiveFrames.recycle();
    }

    /**
     * Holds the header's logo image, whose visibility setHeaderVisibility controls.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.kids_header_image_logo);
        }
    }

    /**
     * Adds the character frame and title shown on non-channel rails; extending RailViewHolder lets
     * binding, state saving and restoring treat both row kinds alike.
     */
    private class AnimatedRailViewHolder extends RailViewHolder {
        final RailCharacterAnimationFrameView characterFrame;
        public final TextView titleView;

        AnimatedRailViewHolder(View itemView) {
            super(itemView);
            characterFrame = itemView.findViewById(R.id.rail_animated_character_frame);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Each holder builds its own horizontal linear layout, spacing decoration and nested
     * KidsDetailsRailAdapter once, so binding only swaps in items and rail data.
     */
    class RailViewHolder extends RecyclerView.ViewHolder {

        public final NowTvImageView logoImage;
        public final RecyclerView railList;

        KidsDetailsRailAdapter railAdapter;

        RailViewHolder(View itemView) {
            super(itemView);

            logoImage = itemView.findViewById(R.id.channel_logo);
            railList = itemView.findViewById(R.id.list);
            railList.setLayoutManager(new LinearLayoutManager(KidsRailAdapter.this.activity,LinearLayoutManager.HORIZONTAL,false));
            railList.addItemDecoration(new ItemSpacingDecoration(railSpacing,0));
            railList.setHasFixedSize(true);

            railAdapter = new KidsDetailsRailAdapter(activity.getBaseContext(), null, rowListener, ageRatingBadgeHelper);
            railList.setAdapter(railAdapter);
        }
    }
}
