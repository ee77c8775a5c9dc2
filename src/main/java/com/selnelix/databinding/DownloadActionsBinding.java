/*
 * Base holding the views that ChannelDownloadBinding, ChannelDownloadAltBinding,
 * DownloadAfterBinding and LiveDownloadBinding each find in their own layouts. The fields give
 * callers one shape for all four. The fields carry no null annotations, yet subclasses pass null
 * for views their layout lacks: ChannelDownloadBinding and ChannelDownloadAltBinding leave
 * downloadAfterSpace null, and LiveDownloadBinding also leaves buttonLayout and channelLogo null.
 */
package com.selnelix.databinding;

import androidx.databinding.ViewDataBinding;

public abstract class DownloadActionsBinding extends ViewDataBinding {
    public final android.view.View rootView;
    public final com.selnelix.view.widget.download.DownloadProgressView downloadProgress;
    public final android.widget.FrameLayout downloadProgressContainer;
    public final com.selnelix.corecomponents.view.widget.NowTvImageView channelLogo;
    public final android.widget.LinearLayout buttonLayout;
    public final com.selnelix.view.widget.addToMytv.AddToMyTvButtonView addToMyTvButton;
    public final com.selnelix.corecomponents.view.widget.CustomTextView title;
    public final android.widget.Space liveSpace;
    public final android.widget.Space downloadSpace;
    public final android.widget.Space downloadAfterSpace;

    /**
     * Parameter order differs from field order. Three Space arguments sit at view positions 4
     * (downloadAfterSpace), 5 (downloadSpace) and 9 (liveSpace), so swapping them compiles but
     * wires the wrong space.
     */
    protected DownloadActionsBinding(Object bindingComponent,
                                     android.view.View root,
                                     int localFieldCount,
                                     com.selnelix.view.widget.addToMytv.AddToMyTvButtonView addToMyTvButton,
                                     com.selnelix.corecomponents.view.widget.CustomTextView title,
                                     android.widget.LinearLayout buttonLayout,
                                     android.widget.Space downloadAfterSpace,
                                     android.widget.Space downloadSpace,
                                     com.selnelix.view.widget.download.DownloadProgressView downloadProgress,
                                     android.widget.FrameLayout downloadProgressContainer,
                                     com.selnelix.corecomponents.view.widget.NowTvImageView channelLogo,
                                     android.widget.Space liveSpace,
                                     android.view.View rootView) {
        super(bindingComponent, root, localFieldCount);
        this.addToMyTvButton = addToMyTvButton;
        this.title = title;
        this.buttonLayout = buttonLayout;
        this.liveSpace = liveSpace;
        this.downloadSpace = downloadSpace;
        this.downloadProgress = downloadProgress;
        this.downloadProgressContainer = downloadProgressContainer;
        this.channelLogo = channelLogo;
        this.downloadAfterSpace = downloadAfterSpace;
        // Kept apart from the root handed to super. The subclasses here pass bindings[0] for it.
        this.rootView = rootView;
    }
}
