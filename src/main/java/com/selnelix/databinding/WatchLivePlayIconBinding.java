package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.view.adapter.ChannelPresenter;
import com.selnelix.view.widget.ThemedProgressBar;

/**
 * Base for the play-icon layouts. It holds their views plus the item and presenter variables that
 * an including row pushes in.
 */
public abstract class WatchLivePlayIconBinding extends ViewDataBinding {

    public final FrameLayout playContainer;
    public final CustomTextView primaryText;
    public final ThemedProgressBar progressBar;
    public final NowTvImageView thumbnail;
    public final CustomTextView subtitleText;
    public final CustomTextView titleText;
    @Bindable
    protected WatchLiveItem item;
    @Bindable
    protected ChannelPresenter viewModel;

    /**
     * The parameter order differs from the field order, so callers must pass the views in this
     * order. Nothing is included here, so nothing is registered as contained.
     */
    protected WatchLivePlayIconBinding(final Object bindingComponent, final View root, final int localFieldCount, final FrameLayout playContainer, final NowTvImageView thumbnail,
                                       final CustomTextView primaryText, final ThemedProgressBar progressBar, final CustomTextView titleText, final CustomTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.playContainer = playContainer;
        this.thumbnail = thumbnail;
        this.primaryText = primaryText;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Declared abstract so a parent can set the item without knowing the concrete play-icon
     * binding.
     */
    public abstract void setItem(WatchLiveItem item);

    /**
     * Declared abstract so a parent can set the presenter without knowing the concrete play-icon
     * binding.
     */
    public abstract void setViewModel(ChannelPresenter viewModel);
}
