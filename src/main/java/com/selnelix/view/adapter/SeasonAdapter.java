/*
 * Lists season titles as text rows and highlights one as selected, using a larger white font,
 * while the other rows use a smaller secondary-colored font. The selection lives in
 * selectedPosition. It changes when the user taps a row, which also informs the listener, or when
 * setSelectedPosition is called. Both paths rebind the whole list, so the old and new highlights
 * are both redrawn.
 */
package com.selnelix.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.sky.online.R;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder> {

    private List<String> seasons;
    private Context context;
    /**
     * May be null. In that case taps change nothing and notify no one.
     */
    private final OnSeasonSelectedListener selectionListener;
    /**
     * Defaults to 0, so the first season is highlighted until something else is selected.
     */
    private int selectedPosition;

    public SeasonAdapter(Context context, List<String> seasons, OnSeasonSelectedListener selectionListener) {
        this.context = context;
        this.seasons = seasons;
        this.selectionListener = selectionListener;
    }

    @NonNull
    @Override
    public SeasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_season, parent, false);
        return new SeasonViewHolder(v, selectionListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final SeasonViewHolder holder, int position) {
        final String title = seasons.get(position);
        holder.seasonText.setText(title);

        // The sizes are pixel values from dimension resources, so they are applied with
        // COMPLEX_UNIT_PX to avoid scaling them a second time.
        if (position == selectedPosition) {
            holder.seasonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.pdp_season_selected_font_size));
            holder.seasonText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.seasonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.pdp_season_font_size));
            holder.seasonText.setTextColor(ContextCompat.getColor(context, R.color.pdp_secondary_text));
        }
    }

    @Override
    public int getItemCount() {
        // seasons must be non-null, since size() is called on it directly.
        return seasons.size();
    }

    class SeasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView seasonText;
        final OnSeasonSelectedListener listener;

        SeasonViewHolder(@NonNull View itemView, @Nullable OnSeasonSelectedListener listener) {
            super(itemView);
            this.seasonText = itemView.findViewById(R.id.txt_season);
            this.listener = listener;
            // Only the text view takes clicks, not the whole item view.
            seasonText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The selection is stored before the listener runs, so a listener that calls
                // setSelectedPosition overrides it.
                selectedPosition = getAdapterPosition();
                listener.onSeasonSelected(getAdapterPosition());
                // A full rebind restyles both the previously selected row and the newly selected
                // one.
                notifyDataSetChanged();
            }
        }

    }

    public interface OnSeasonSelectedListener {
        void onSeasonSelected(int seasonPosition);
    }

    /**
     * Lets callers set the highlight without a tap. The listener is not called here.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
