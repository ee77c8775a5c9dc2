/*
 * Renders a Programme and a WatchLiveItem into the live metadata block using dirty bits: 0x1 marks
 * the live item, 0x2 the programme and 0x4 a full invalidation. executeBindings takes a snapshot
 * of the bits and clears them. Mask 0x5 then rebuilds the formatted meta line and the root
 * visibility, mask 0x6 rebuilds the programme texts and their empty checks, and 0x4 alone sets the
 * badge background for the current orientation.
 */
package com.selnelix.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.model2.Programme;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class WatchLiveMetadataBindingImpl extends WatchLiveMetadataBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Root from slot 0; it receives both visibility calls driven by the live item.
     */
    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // No ids are registered, so all five views are located through binding tags: slot 0 root,
        // 1 title, 2 subtitle, 3 age badge and 4 meta text.
        sViewsWithIds = null;
    }

    public WatchLiveMetadataBindingImpl(@NonNull final DataBindingComponent bindingComponent,
                                        @NonNull final View root) {

        this(bindingComponent,
                root,
                mapBindings(bindingComponent,
                        root,
                        5,
                        sIncludes,
                        sViewsWithIds));
    }

    private WatchLiveMetadataBindingImpl(@NonNull final DataBindingComponent bindingComponent,
                                         @NonNull final View root,
                                         @NonNull final Object[] bindings) {

        super(bindingComponent,
                root,
                0,
                (AgeRatingBadge) bindings[3],
                (CustomTextView) bindings[1],
                (CustomTextView) bindings[4],
                (CustomTextView) bindings[2]);

        ageRatingBadge.setTag(null);
        rootLayout = (LinearLayout) bindings[0];

        rootLayout.setTag(null);
        titleText.setTag(null);
        metaText.setTag(null);
        subtitleText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            // Only 0x4 is set, and both masks 0x5 and 0x6 include it, so every group is redrawn.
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
     * Checks id 16 first and then 13; id 16 goes to the live item and 13 to the programme, and any
     * other id returns false.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {

        boolean variableSet = true;

        if (16 == variableId) {

            setWatchLiveItem((WatchLiveItem) variable);
        } else if (13 == variableId) {

            setLiveDetails((Programme) variable);
        } else {

            variableSet = false;
        }

        return variableSet;
    }

    public void setLiveDetails(@Nullable final Programme liveDetails) {

        this.liveDetails = liveDetails;

        synchronized (this) {

            // The programme uses bit 0x2 here, so a change recomputes only the groups read under
            // mask 0x6.
            mDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(13);

        super.requestRebind();
    }

    public void setWatchLiveItem(@Nullable final WatchLiveItem watchLiveItem) {

        this.watchLiveItem = watchLiveItem;

        synchronized (this) {

            // The live item uses bit 0x1, which only mask 0x5 reads.
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(16);

        super.requestRebind();
    }

    protected void executeBindings() {

        long dirtyFlags = 0L;
        final WatchLiveItem watchLiveItem;
        final Programme liveDetails;

        synchronized (this) {

            // Copies and clears the bits under the lock, so a setter that runs during this pass
            // sets a fresh bit for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        watchLiveItem = this.watchLiveItem;

        liveDetails = this.liveDetails;

        // Declared final and assigned on every branch, so the compiler checks that each path sets
        // them; on a pass that does not match 0x5 they are false and null and are not applied.
        final boolean metaItemsVisibility;
        final CharSequence metaItems;

        if ((dirtyFlags & 0x5L) != 0) {

            String metaItemsPlay = null;
            String metaItemsTVChannel = null;

            if (watchLiveItem != null) {

                metaItemsPlay = watchLiveItem.getTimeInfoString();
                metaItemsTVChannel = watchLiveItem.getChannelName();
                metaItemsVisibility = watchLiveItem.isNow();
            } else {

                metaItemsVisibility = false;
            }

            // The format string receives the time info and the channel name. With a null live item
            // both arguments are null, and the string is still built.
            final Resources metaTextResource = metaText.getResources();

            metaItems = metaTextResource.getString(R.string.watch_live_next_meta_data_format, metaItemsPlay, metaItemsTVChannel);
        } else {

            metaItemsVisibility = false;
            metaItems = null;
        }

        boolean androidxDatabindingViewDataBindingSafeUnboxAgeRatingBadgeBoolDatabindingIsLandscape = false;

        if ((dirtyFlags & 0x4L) != 0L) {

            // The landscape flag comes from the badge's resources and is read only on a full
            // invalidation.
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

        String liveDetailsGetCertification = null;

        String liveDetailsGetDuration = null;
        String liveDetailsGetYearOfRelease = null;

        final String yearOfReleaseTextValue;
        final boolean yearOfReleasevisibility;
        final String durationTextValue;
        final boolean durationVisibility;

        if ((dirtyFlags & 0x6L) != 0) {

            if (liveDetails != null) {

                liveDetailsGetCertification = liveDetails.getCertification();

                liveDetailsGetDuration = liveDetails.getDuration();
                liveDetailsGetYearOfRelease = liveDetails.getYearOfRelease();
            }

            // Example: a duration of "" makes durationVisibility true, while a null duration keeps
            // it false; the year of release follows the same rule.
            durationTextValue = liveDetailsGetDuration;
            yearOfReleaseTextValue = liveDetailsGetYearOfRelease;

            if (durationTextValue != null) {

                durationVisibility = durationTextValue.isEmpty();
            } else {

                durationVisibility = false;
            }

            if (yearOfReleaseTextValue != null) {

                yearOfReleasevisibility = yearOfReleaseTextValue.isEmpty();
            } else {

                yearOfReleasevisibility = false;
            }
        } else {

            durationTextValue = null;
            durationVisibility = false;
            yearOfReleaseTextValue = null;
            yearOfReleasevisibility = false;
        }

        Drawable androidxDatabindingViewDataBindingSafeUnboxAgeRatingBadgeBoolDatabindingIsLandscapeAgeRatingBadgeAgeRatingBadgeGetResourcesGetBooleanRDrawableAgeRatingCircleAgeRatingBadgeGetContextGetDrawableRDrawableAgeRatingCircleOpacity50 = null;

        if ((dirtyFlags & 0x4L) != 0) {

            // Uses age_rating_circle_opacity_50 in landscape and age_rating_circle otherwise, both
            // loaded with the badge's context.
            androidxDatabindingViewDataBindingSafeUnboxAgeRatingBadgeBoolDatabindingIsLandscapeAgeRatingBadgeAgeRatingBadgeGetResourcesGetBooleanRDrawableAgeRatingCircleAgeRatingBadgeGetContextGetDrawableRDrawableAgeRatingCircleOpacity50 =
                    (androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxAgeRatingBadgeBoolDatabindingIsLandscape)) ? (AppCompatResources.getDrawable(ageRatingBadge.getContext(),
                            R.drawable.age_rating_circle_opacity_50)) : (AppCompatResources.getDrawable(ageRatingBadge.getContext(),
                            R.drawable.age_rating_circle));
        }

        if ((dirtyFlags & 0x4L) != 0) {

            ViewBindingAdapter.setBackground(ageRatingBadge,
                    androidxDatabindingViewDataBindingSafeUnboxAgeRatingBadgeBoolDatabindingIsLandscapeAgeRatingBadgeAgeRatingBadgeGetResourcesGetBooleanRDrawableAgeRatingCircleAgeRatingBadgeGetContextGetDrawableRDrawableAgeRatingCircleOpacity50);
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // Certification goes to the badge, duration to titleText and year of release to
            // subtitleText, each paired with the flag from its isEmpty check.
            TextViewBindingAdapter.setText(this.ageRatingBadge, liveDetailsGetCertification);

            TextViewBindingAdapter.setText(titleText, durationTextValue);

            BindingAdapterActivity.setGoneIf(titleText, durationVisibility);

            TextViewBindingAdapter.setText(subtitleText, yearOfReleaseTextValue);

            BindingAdapterActivity.setGoneIf(subtitleText, yearOfReleasevisibility);
        }

        // setGoneIf receives the isNow result and then hideIfNull receives the item itself; both
        // act on the root, in that order.
        if ((dirtyFlags & 0x5L) != 0) {

            BindingAdapterActivity.setGoneIf(rootLayout, metaItemsVisibility);

            BindingAdapterActivity.hideIfNull(rootLayout, watchLiveItem);

            TextViewBindingAdapter.setText(metaText, metaItems);
        }
    }

    protected boolean onFieldChange(int localFieldId, @Nullable final Object variable, final int fieldId) {

        return false;
    }
}
