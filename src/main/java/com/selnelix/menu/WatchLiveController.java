/*
 * Shows a list of live channels in a RecyclerView, with a loading spinner. bind must run first,
 * because it looks up both views and creates the linear layout manager and adapter that the other
 * methods use.
 */
package com.selnelix.menu;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.data.model.Channel;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.view.adapter.ChannelPresenter;
import com.selnelix.view.adapter.WatchLiveAdapter;

import de.sky.online.R;

import java.util.List;

public class WatchLiveController {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WatchLiveAdapter adapter;
    private View spinnerView;

    public void bind(final View view, final ChannelPresenter p, final String accessToken, final AgeRatingBadgeModel ageRatingBadgeModel) {
        recyclerView = view.findViewById(R.id.watch_live_recycler_view);
        spinnerView = view.findViewById(R.id.spinner);

        layoutManager = new LinearLayoutManager(view.getContext());
        // The adapter gets the access token, the channel presenter and the age rating badge model
        // passed to bind.
        adapter = new WatchLiveAdapter(view.getContext(), accessToken, p, ageRatingBadgeModel);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void showSpinner() {
        spinnerView.setVisibility(View.VISIBLE);
    }

    public void hideSpinner() {
        spinnerView.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner before replacing the adapter's channels. The passed position is restored
     * with scrollToPosition only when isGrid is true; otherwise no scroll is requested.
     */
    public void setChannels(final List<Channel> channels, final int getFirstVisiblePosition, final boolean isGrid) {
        hideSpinner();
        adapter.setChannels(channels);
        if (isGrid) {
            recyclerView.getLayoutManager().scrollToPosition(getFirstVisiblePosition);
        }
    }

    public int getFirstVisiblePosition() {
        // Returns RecyclerView.NO_POSITION (-1) when no item is visible.
        return layoutManager.findFirstVisibleItemPosition();
    }

    public boolean isEmpty() {
        return adapter.getItemCount() < 1;
    }
}
