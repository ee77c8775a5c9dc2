package com.selnelix.view.fragment.kids;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnelix.callbacks.DownloadActions;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.KidsRail;
import com.selnelix.downloads.DownloadUpdateHandler;
import com.selnelix.util.DialogHelper;
import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;

/**
 * The content of the kids details screen (KidsDetailsActivity): the kids asset handed in as
 * "KIDS_ASSET", its title and image; choosing the image plays it (KidsPresenter, Details rail).
 * It is the download presenter's view (refresh, error dialogs) and is told to load again after a
 * download changes.
 */
public class KidsDetailsFragment extends KidsRailsBaseReactFragment
        implements DownloadActions.DetailsView, DownloadUpdateHandler {

    private KidsItem item;
    private TextView title;
    private NowTvImageView image;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item = getArguments().getParcelable("KIDS_ASSET");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kids_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = view.findViewById(R.id.kids_detail_title);
        image = view.findViewById(R.id.kids_detail_image);
        image.setOnClickListener(this::onImageClicked);
        load();
    }

    private void onImageClicked(View view) {
        if (item != null && presenter != null) {
            presenter.onItemSelected(item, KidsRail.RailType.Details);
        }
    }

    /**
     * Shows the asset again (after a download changed).
     */
    @Override
    public void load() {
        if (item == null || title == null) {
            return;
        }
        title.setText(item.getTitle());
        image.setImageURI(item.getImageUrl());
    }

    @Override
    public void refresh() {
        load();
    }

    @Override
    public void showDialog(ErrorModel errorState, DownloadActions.DownloadErrorDialogListener dialogListener) {
        DialogHelper.showErrorDialogDefault(getChildFragmentManager(), getResources(), errorState, dialogListener::onClick);
    }
}
