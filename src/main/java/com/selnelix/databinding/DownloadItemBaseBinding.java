/*
 * Abstract binding base for download item layouts. It exposes the badge, card, image, thumbnail
 * and progress views as final fields, and keeps a bindable metadata value. Concrete subclasses
 * must implement setMetadata to store that value and schedule a rebind.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.download.DownloadProgressView;

public abstract class DownloadItemBaseBinding extends ViewDataBinding {
    public final AgeRatingBadge ageRatingBadge;
    public final CardView cardView;
    public final DownloadProgressView downloadProgress;
    public final NowTvImageView image;
    /**
     * Written by the subclass's setMetadata and read back in its executeBindings.
     */
    @Bindable
    protected DownloadAssetMetadata mMetadata;
    public final ThemedProgressBar progressBar;
    public final NowTvImageView thumbnail;

    public abstract void setMetadata(DownloadAssetMetadata metadata);

    /**
     * The parameter order differs from the field declaration order. A subclass must pass the views
     * as image, then progress view, then card, then thumbnail, then progress bar, or the fields
     * end up holding the wrong views.
     */
    protected DownloadItemBaseBinding(Object bindingComponent, View root, int localFieldCount, AgeRatingBadge ageRatingBadge, NowTvImageView image, DownloadProgressView downloadProgress, CardView cardView, NowTvImageView thumbnail, ThemedProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.ageRatingBadge = ageRatingBadge;
        this.image = image;
        this.downloadProgress = downloadProgress;
        this.cardView = cardView;
        this.thumbnail = thumbnail;
        this.progressBar = progressBar;
    }
}
