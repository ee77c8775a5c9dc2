/*
 * Turns a Programme and a WatchLiveItem into the live card's view state. Each setter stores its
 * variable, sets its own dirty bit, notifies listeners and requests a rebind. executeBindings
 * later takes a snapshot of the bits, clears them and recomputes only the groups whose mask
 * matches. Bit 0x1 marks the programme, 0x2 the live item and 0x4 a full invalidation, so masks
 * 0x5 and 0x6 each mean that this variable changed or everything is stale, while the badge
 * background depends on 0x4 alone.
 */
package com.selnelix.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.model2.Programme;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class WatchLiveCardBindingImpl extends WatchLiveCardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Root LinearLayout from slot 0; the parent does not expose it, and it receives the visibility
     * calls driven by the live item.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bit set shared by the setters and executeBindings and guarded by this object's lock. All
     * bits start set, and invalidateAll narrows them to 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();

        // Only the subtitles icon is located by id, in slot 6; the other views take slots 0 to 5
        // and have their tags cleared in the constructor.
        sViewsWithIds.put(de.sky.online.R.id.img_subtitles_available, 6);
    }

    public WatchLiveCardBindingImpl(@NonNull final DataBindingComponent bindingComponent,
                                    @NonNull final View root) {

        // Seven slots: 0 root, 1 rating bar, 2 title, 3 description, 4 age badge, 5 meta text and
        // 6 subtitles icon.
        this(bindingComponent,
                root,
                mapBindings(bindingComponent,
                        root,
                        7,
                        sIncludes,
                        sViewsWithIds));
    }

    private WatchLiveCardBindingImpl(@NonNull final DataBindingComponent bindingComponent,
                                     @NonNull final View root,
                                     @NonNull final Object[] bindings) {

        super(bindingComponent,
                root,
                0,
                (AgeRatingBadge) bindings[4],
                (View) bindings[6],
                (CustomTextView) bindings[2],
                (CustomTextView) bindings[5],
                (RatingBar) bindings[1],
                (CustomTextView) bindings[3]);

        ageRatingBadge.setTag(null);

        rootLayout = (LinearLayout) bindings[0];

        rootLayout.setTag(null);
        titleText.setTag(null);
        metaText.setTag(null);
        ratingBar.setTag(null);
        descriptionText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            // Sets only the full-invalidation bit 0x4, which both the 0x5 and 0x6 masks include,
            // so every group is recomputed on the next pass.
            mDirtyFlags = 4L;
        }

        requestRebind();
    }

    public boolean hasPendingBindings() {

        synchronized (this) {

            if (mDirtyFlags != 0L) {

                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only for ids 13 and 16, which route to setLiveDetails and setWatchLiveItem; any
     * other id returns false. A value of the wrong type makes the cast throw ClassCastException.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {

        boolean variableSet = true;

        if (13 == variableId) {

            setLiveDetails((Programme) variable);
        } else if (16 == variableId) {

            setWatchLiveItem((WatchLiveItem) variable);
        } else {

            variableSet = false;
        }

        return variableSet;
    }

    public void setLiveDetails(@Nullable final Programme liveDetails) {
        this.liveDetails = liveDetails;

        synchronized (this) {

            // Marks bit 0x1 so the next pass recomputes the texts, rating and flags taken from the
            // programme. The bit is ORed in so that pending bits from the other setter survive.
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(13);

        super.requestRebind();
    }

    public void setWatchLiveItem(@Nullable final WatchLiveItem watchLiveItem) {
        this.watchLiveItem = watchLiveItem;

        synchronized (this) {

            // Marks bit 0x2, which only the 0x6 mask reads, so the root visibility and the meta
            // text are rebuilt without touching the programme views.
            mDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(16);

        super.requestRebind();
    }

    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {

            // Copies and clears the bits under the lock. A setter that runs during this pass then
            // sets a fresh bit and schedules another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final Programme liveDetails = this.liveDetails;

        final WatchLiveItem watchLiveItem = this.watchLiveItem;

        boolean androidxDatabindingViewDataBindingSafeUnboxLiveDetailsSubtitlesAvailable = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxLiveDetailsGetRatingEquals00 = false;
        boolean viewVisibilityOfCheckIsEmpty = false;
        boolean viewVisibilityOfCheckIsEmpty1 = false;
        float androidxDatabindingViewDataBindingSafeUnboxLiveDetailsGetRating = 0.0f;
        @Nullable java.lang.Float liveDetailsGetRating = null;
        @Nullable java.lang.Boolean liveDetailsSubtitlesAvailable = null;

        String liveDetailsGetYearOfRelease = null;

        String liveDetailsGetCertification = null;
        String liveDetailsGetDuration = null;

        // Runs when the programme changed or on a full invalidation. With a null programme every
        // getter result stays null, so the rating unboxes to 0.0f and subtitles to false.
        if ((dirtyFlags & 0x5L) != 0) {

            if (liveDetails != null) {

                liveDetailsGetRating = liveDetails.getRating();
                liveDetailsSubtitlesAvailable = liveDetails.getSubtitlesAvailable();
                liveDetailsGetYearOfRelease = liveDetails.getYearOfRelease();
                liveDetailsGetCertification = liveDetails.getCertification();
                liveDetailsGetDuration = liveDetails.getDuration();
            }

            androidxDatabindingViewDataBindingSafeUnboxLiveDetailsGetRating = androidx.databinding.ViewDataBinding.safeUnbox(liveDetailsGetRating);

            androidxDatabindingViewDataBindingSafeUnboxLiveDetailsSubtitlesAvailable = androidx.databinding.ViewDataBinding.safeUnbox(liveDetailsSubtitlesAvailable);

            // The isEmpty flags are true only for an empty string; a null year or duration leaves
            // them false.
            if (liveDetailsGetYearOfRelease != null) {

                viewVisibilityOfCheckIsEmpty = liveDetailsGetYearOfRelease.isEmpty();
            }

            if (liveDetailsGetDuration != null) {

                viewVisibilityOfCheckIsEmpty1 = liveDetailsGetDuration.isEmpty();
            }

            // Example: a null rating unboxes to 0.0f, which makes this flag true, and the flag is
            // then passed to setGoneIf for the rating bar.
            androidxDatabindingViewDataBindingSafeUnboxLiveDetailsGetRatingEquals00 = androidxDatabindingViewDataBindingSafeUnboxLiveDetailsGetRating == 0.0f;
        }

        boolean watchLiveItemIsLive = false;

        String watchLiveItemMetaItems = null;

        // Reads the live item only when it changed or everything is stale; a null item leaves
        // isNow false and the meta text null.
        if ((dirtyFlags & 0x6L) != 0) {

            if (watchLiveItem != null) {

                watchLiveItemMetaItems = watchLiveItem.getTimeInfoString();
                watchLiveItemIsLive = watchLiveItem.isNow();
            }
        }

        boolean androidxDatabindingViewDataBindingSafeUnboxAgeRatingBadgeBoolDatabindingIsLandscape = false;

        if ((dirtyFlags & 0x4L) != 0) {

            // The landscape flag comes from the badge's resources, so it is read only on a full
            // invalidation, not when a variable changes.
            final boolean isLandscape = ageRatingBadge.getResources().getBoolean(R.bool.is_landscape);

            if ((dirtyFlags & 0x4L) != 0) {

                if (isLandscape) {

                    dirtyFlags |= 0x10L;
                } else {

                    dirtyFlags |= 0x8L;
                }
            }

            androidxDatabindingViewDataBindingSafeUnboxAgeRatingBadgeBoolDatabindingIsLandscape = isLandscape;
        }

        Drawable androidxDatabindingViewDataBindingSafeUnboxAgeRatingBadgeBoolDatabindingIsLandscapeAgeRatingBadgeAgeRatingBadgeGetResourcesGetBooleanRDrawableAgeRatingCircleAgeRatingBadgeGetContextGetDrawableRDrawableAgeRatingCircleOpacity50 = null;

        if ((dirtyFlags & 0x4L) != 0) {

            // Uses age_rating_circle_opacity_50 in landscape and age_rating_circle otherwise, both
            // loaded through AppCompatResources with the badge's context.
            androidxDatabindingViewDataBindingSafeUnboxAgeRatingBadgeBoolDatabindingIsLandscapeAgeRatingBadgeAgeRatingBadgeGetResourcesGetBooleanRDrawableAgeRatingCircleAgeRatingBadgeGetContextGetDrawableRDrawableAgeRatingCircleOpacity50 =
                    (androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxAgeRatingBadgeBoolDatabindingIsLandscape)) ? (AppCompatResources.getDrawable(ageRatingBadge.getContext(),
                            R.drawable.age_rating_circle_opacity_50)) : (AppCompatResources.getDrawable(ageRatingBadge.getContext(),
                            R.drawable.age_rating_circle));
        }

        if ((dirtyFlags & 0x4L) != 0) {

            ViewBindingAdapter.setBackground(ageRatingBadge,
                    androidxDatabindingViewDataBindingSafeUnboxAgeRatingBadgeBoolDatabindingIsLandscapeAgeRatingBadgeAgeRatingBadgeGetResourcesGetBooleanRDrawableAgeRatingCircleAgeRatingBadgeGetContextGetDrawableRDrawableAgeRatingCircleOpacity50);
        }

        // Applies the programme values: certification to the badge, duration to titleText and year
        // of release to descriptionText, each text paired with its empty check.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(ageRatingBadge, liveDetailsGetCertification);

            BindingAdapterActivity.setVisibleOrGone(subtitlesIcon, androidxDatabindingViewDataBindingSafeUnboxLiveDetailsSubtitlesAvailable);

            TextViewBindingAdapter.setText(titleText, liveDetailsGetDuration);

            BindingAdapterActivity.setGoneIf(titleText, viewVisibilityOfCheckIsEmpty1);

            RatingBarBindingAdapter.setRating(ratingBar, androidxDatabindingViewDataBindingSafeUnboxLiveDetailsGetRating);

            BindingAdapterActivity.setGoneIf(ratingBar, androidxDatabindingViewDataBindingSafeUnboxLiveDetailsGetRatingEquals00);

            TextViewBindingAdapter.setText(descriptionText, liveDetailsGetYearOfRelease);

            BindingAdapterActivity.setGoneIf(descriptionText, viewVisibilityOfCheckIsEmpty);
        }

        // Both visibility calls act on the root layout, first with the item itself and then with
        // isNow, in this order on every pass that matches 0x6.
        if ((dirtyFlags & 0x6L) != 0) {

            BindingAdapterActivity.hideIfNull(rootLayout, watchLiveItem);

            BindingAdapterActivity.setVisibleOrGone(rootLayout, watchLiveItemIsLive);

            TextViewBindingAdapter.setText(metaText, watchLiveItemMetaItems);
        }
    }

    protected boolean onFieldChange(int localFieldId, @Nullable final Object variable, final int fieldId) {

        return false;
    }
}
