package com.selnelix.view.fragment.kids;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The first, empty page of the kids pager. KidsActivity scrolls from it to the main page on entry,
 * and opens the main menu once the pager settles on it.
 */
public class KidsBlankMainFragment extends Fragment {

    public static KidsBlankMainFragment newInstance() {
        return new KidsBlankMainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
