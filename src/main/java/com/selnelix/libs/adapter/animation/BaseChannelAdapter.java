package com.selnelix.libs.adapter.animation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter whose rows an AnimationHook may animate in as they are bound.
 */
public abstract class BaseChannelAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements AdapterNotifier {

    /**
     * Told when a row is tapped: its position and its view type.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int viewType);
    }

    private AnimationHook animationHook;

    private OnItemClickListener onItemClickListener;

    public void setAnimationHook(AnimationHook animationHook) {
        this.animationHook = animationHook;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Without a hook every row is bound. With one, a row is bound only when the hook lets it
     * through, and the hook then animates it.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        View itemView = holder.itemView;
        itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(), holder.getItemViewType());
            }
        });
        if (animationHook == null) {
            onBindItem(holder, position);
        } else if (animationHook.prepareItem(itemView)) {
            onBindItem(holder, position);
            animationHook.onItemBound(itemView, position);
        }
    }

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    public static class BaseChannelViewHolder extends RecyclerView.ViewHolder {

        public BaseChannelViewHolder(View itemView) {
            super(itemView);
        }
    }
}
