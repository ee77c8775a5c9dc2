package com.selnelix.view.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.data.model.CatalogItem;

import de.sky.online.R;

import io.reactivex.subjects.BehaviorSubject;

/**
 * A row of a catalogue list whose views a data binding fills: the adapter sets the row's
 * variables on getBinding().
 */
public class CatalogItemViewHolder extends RecyclerView.ViewHolder {

    private final ViewDataBinding binding;

    /**
     * The channel logo of a coming-soon row; null in layouts without one.
     */
    public final ChannelLogoImageView comingSoonLogo;

    /**
     * The item the row shows, published by the adapter for the coming-soon logo.
     */
    public final BehaviorSubject<CatalogItem> catalogItemSubject = BehaviorSubject.create();

    public CatalogItemViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.comingSoonLogo = binding.getRoot().findViewById(R.id.img_channel_logo_coming_soon);
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
