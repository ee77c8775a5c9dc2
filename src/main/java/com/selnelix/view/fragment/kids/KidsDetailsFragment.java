package com.selnelix.view.fragment.kids;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selnelix.NowTVApp;

import com.selnelix.callbacks.DownloadActions;
import com.selnelix.corecomponents.data.model.Season;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.SeriesLoader;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.KidsRail;
import com.selnelix.data.model.Series;
import com.selnelix.downloads.DownloadUpdateHandler;
import com.selnelix.react.collection.CatalogLoader;
import com.selnelix.util.DialogHelper;
import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;

import java.util.List;

/**
 * The content of the kids details screen (KidsDetailsActivity): the kids asset handed in as
 * "KIDS_ASSET", its title and image; choosing the image plays it (KidsPresenter, Details rail).
 * Below them, the episodes of the series behind the asset's endpoint: one KidsRailsFragment grid a
 * season, one page each in the series' order. It is the download presenter's view (refresh, error
 * dialogs) and is told to load again after a download changes, which rebinds the grids.
 */
public class KidsDetailsFragment extends KidsRailsBaseReactFragment
        implements DownloadActions.DetailsView, DownloadUpdateHandler {

    private KidsItem item;
    private TextView title;
    private NowTvImageView image;
    private SeriesLoader seriesLoader;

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
        if (item != null && item.getEndpoint() != null) {
            seriesLoader = NowTVApp.getInstance().getRepository().createSeriesLoader(item.getEndpoint(), new Handler(Looper.getMainLooper()));
            seriesLoader.load(new CatalogLoader.Callback<Series>() {
                @Override
                public void onSuccess(Series series, boolean nextPageData) {
                    showSeasons(series.getSeasons());
                }

                @Override
                public void onError(CatalogLoader.ErrorInfo errorInfo) {
                    // The screen keeps the asset's title and image alone.
                }
            });
        }
    }

    /**
     * A series without seasons leaves the screen as it is; the season bar shows only for several.
     */
    private void showSeasons(final List<Season> seasons) {
        if (seasons == null || seasons.isEmpty()) {
            return;
        }
        final Uri channelLogo = item.getChannelLogoUrl() == null ? null : Uri.parse(item.getChannelLogoUrl());
        final ViewPager pager = requireView().findViewById(R.id.kids_details_pager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return KidsRailsFragment.newInstance(seasons.get(position), channelLogo, true, item.getChannelLogoPdpHeightPercentage());
            }

            @Override
            public int getCount() {
                return seasons.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return seasons.get(position).title();
            }
        });
        pager.setVisibility(View.VISIBLE);
        if (seasons.size() > 1) {
            final TabLayout seasonBar = requireView().findViewById(R.id.view_pager_indicator);
            seasonBar.setupWithViewPager(pager);
            seasonBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        if (seriesLoader != null) {
            seriesLoader.cancel();
        }
        super.onDestroyView();
    }

    private void onImageClicked(View view) {
        if (item != null && presenter != null) {
            presenter.onItemSelected(item, KidsRail.RailType.Details);
        }
    }

    /**
     * Shows the asset again and rebinds each season's grid (after a download or the mode changed).
     */
    @Override
    public void load() {
        if (item == null || title == null) {
            return;
        }
        title.setText(item.getTitle());
        image.setImageURI(item.getImageUrl());
        for (Fragment page : getChildFragmentManager().getFragments()) {
            final RecyclerView grid = page.getView() == null ? null : page.getView().findViewById(R.id.list);
            if (grid != null && grid.getAdapter() != null) {
                grid.getAdapter().notifyDataSetChanged();
            }
        }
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
