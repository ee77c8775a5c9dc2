/*
 * Abstract binding base that exposes three text views and a bindable DownloadAssetMetadata field
 * for concrete layouts to fill.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.downloads.model.DownloadAssetMetadata;

public abstract class DownloadDetailsBaseBinding extends ViewDataBinding {
    public final CustomTextView description;
    public final CustomTextView subtitle;
    public final CustomTextView title;
    /**
     * Stored by the concrete subclass's setter and read during its binding pass.
     */
    @Bindable
    protected DownloadAssetMetadata mMetadata;

    protected DownloadDetailsBaseBinding(Object bindingComponent, View root, int localFieldCount, CustomTextView description, CustomTextView subtitle, CustomTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.description = description;
        this.subtitle = subtitle;
        this.title = title;
    }
}
