package com.selnelix.view.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a catalogue list whose views a data binding fills: the adapter sets the row's
 * variables on getBinding().
 */
public class CatalogItemViewHolder extends RecyclerView.ViewHolder {

    private final ViewDataBinding binding;

    public CatalogItemViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
