package com.selnelix.view.fragment.kids;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnelix.view.activity.KidsActivity;

/**
 * The kids section of the main screen: a plain page from which the kids screen opens, at once when
 * the section's menu item comes selected, else when the menu closes on the section
 * (refreshContent). Leaving the kids screen brings the main screen back with the menu open on this
 * section.
 */
public class KidsLandingFragment extends Fragment {

    private boolean selected;

    public static KidsLandingFragment newInstance() {
        return new KidsLandingFragment();
    }

    /**
     * The kids screen tracks its own pages, so the section's analytics name is not kept here.
     */
    public void setData(String analyticsName, boolean selected) {
        this.selected = selected;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the kids screen once per selection, not on every return to this page.
        if (selected) {
            selected = false;
            refreshContent();
        }
    }

    public void refreshContent() {
        final Context context = getContext();
        if (context != null) {
            startActivity(new Intent(context, KidsActivity.class));
        }
    }
}
