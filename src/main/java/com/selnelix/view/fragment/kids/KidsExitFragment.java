package com.selnelix.view.fragment.kids;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnelix.services.ReactModules;

import de.sky.online.R;

/**
 * The exit page of the kids pager (the soft lock): asks whether to stay in the kids section or to
 * leave it, and reports the choice to its listener. A choice disables both buttons until
 * resetView, which KidsActivity calls each time before it shows the page again.
 */
public class KidsExitFragment extends Fragment {

    public interface ExitListener {
        void onStayClicked();

        void onLeaveClicked();
    }

    private ExitListener listener;
    private View stayButton;
    private View leaveButton;

    public static KidsExitFragment newInstance() {
        return new KidsExitFragment();
    }

    public void setListener(final ExitListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kids_exit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.kids_exit_title)).setText(ReactModules.getLocaliser().getLabel(getResources(), R.array.kids_exit_title));
        stayButton = view.findViewById(R.id.kids_exit_stay);
        leaveButton = view.findViewById(R.id.kids_exit_leave);
        ((TextView) stayButton).setText(ReactModules.getLocaliser().getLabel(getResources(), R.array.kids_exit_stay));
        ((TextView) leaveButton).setText(ReactModules.getLocaliser().getLabel(getResources(), R.array.kids_exit_leave));
        stayButton.setOnClickListener(this::onStayClicked);
        leaveButton.setOnClickListener(this::onLeaveClicked);
    }

    private void onStayClicked(final View view) {
        setButtonsEnabled(false);
        if (listener != null) {
            listener.onStayClicked();
        }
    }

    private void onLeaveClicked(final View view) {
        setButtonsEnabled(false);
        if (listener != null) {
            listener.onLeaveClicked();
        }
    }

    public void resetView() {
        setButtonsEnabled(true);
    }

    private void setButtonsEnabled(final boolean enabled) {
        // Before the view exists there is nothing to reset; the buttons start enabled.
        if (stayButton != null) {
            stayButton.setEnabled(enabled);
            leaveButton.setEnabled(enabled);
        }
    }
}
