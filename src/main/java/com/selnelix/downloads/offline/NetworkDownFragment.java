/*
 * Host fragment that lays an OfflineFragment over its own view when the connection is lost and
 * removes it again. showConnectionError and hideOfflineOverlay hop onto the UI thread before
 * touching views. The overlay sits in a full-size FrameLayout that is found again by its fixed id,
 * and an activity implementing Callback2 hears when it is shown or hidden.
 */
package com.selnelix.downloads.offline;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selnelix.common.BaseRxFragment;
import com.selnelix.util.AppRestarter;

public class NetworkDownFragment extends BaseRxFragment implements NetworkDownHost, NetworkDownHost.NetworkDownHostChild {
    public interface Callback2 {
        void onShown();
        void onHidden();
    }

    /**
     * The fixed id lets later calls find both the container view and the child fragment placed in
     * it.
     */
    private static final int CONTAINER_ID = 2345123;
    private Callback2 listener;

    @Override
    public void restartApp() {
        AppRestarter.restartApp(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the activity only if it implements Callback2; otherwise shown
        // and hidden events go nowhere.
        if (context instanceof Callback2) {
            listener = (Callback2) context;
        }
    }

    public void showConnectionError() {
        // Calls made while detached are ignored rather than queued.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(this::addOfflineFragment);
    }

    private void addOfflineFragment() {
        // Assumes the root view is a ViewGroup; before the view exists or after it is destroyed,
        // nothing happens.
        ViewGroup view = (ViewGroup) getView();
        if (view == null) {
            return;
        }

        ViewGroup container = view.findViewById(CONTAINER_ID);
        // The overlay is added only once, so repeated errors don't stack overlays. onShown
        // still fires on every call.
        if (container == null) {
            container = createContainer();
            view.addView(container);
            // commitNow attaches the child synchronously, so the overlay is already in place when
            // listeners hear onShown.
            getChildFragmentManager()
                .beginTransaction()
                .add(container.getId(), new OfflineFragment())
                .commitNow();
        }
        notifyShown();
    }

    public void hideOfflineOverlay() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(this::removeOfflineFragment);
    }

    private void removeOfflineFragment() {
        ViewGroup view = (ViewGroup) getView();
        if (view == null) {
            return;
        }

        ViewGroup container = view.findViewById(CONTAINER_ID);
        if (container != null) {
            FragmentManager fm = getChildFragmentManager();
            Fragment fragment = fm.findFragmentById(CONTAINER_ID);
            // onHidden fires only when a child fragment was actually found and removed, so hiding
            // with no overlay shown stays silent.
            if (fragment != null) {
                fm
                    .beginTransaction()
                    .remove(fragment)
                    .commitNow();
                view.removeView(container);
                notifyHidden();
            }
        }
    }

    private void notifyShown() {
        if (listener != null) {
            listener.onShown();
        }
    }

    private void notifyHidden() {
        if (listener != null) {
            listener.onHidden();
        }
    }

    private ViewGroup createContainer() {
        FrameLayout container = new FrameLayout(getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
        container.setId(CONTAINER_ID);
        return container;
    }
}
