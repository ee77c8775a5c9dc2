/*
 * Shows one season's episodes as a grid of kids items on the details screen, built on the rail
 * base fragment. newInstance packs season, channel logo, slide flag and scale into the arguments,
 * and onCreate reads them back. onCreate also makes the KidsDetailsActivity finish listener post a
 * slide-out. onViewCreated maps the episodes to items, builds the adapter with the host's download
 * controller and the inherited presenter, and may show the channel logo in the activity's anchor
 * bar. A finished slide-in is reported to the optional AnimationEndListener.
 */
package com.selnelix.view.fragment.kids;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selnelix.NowTVApp;
import com.selnelix.badge.AgeRatingBadgeProvider;
import com.selnelix.callbacks.DownloadActions;
import com.selnelix.corecomponents.data.model.Episode;
import com.selnelix.corecomponents.data.model.Season;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.KidsRail;
import com.selnelix.util.KidsItemMapper;
import com.selnelix.view.activity.KidsDetailsActivity;
import com.selnelix.view.adapter.kids.KidsDetailsRailAdapter;
import com.selnelix.view.widget.ItemSpacingDecoration;
import com.selnelix.view.widget.RecyclerViewEmpty;
import com.selnelix.view.widget.SyncScrollListener;

import org.jetbrains.annotations.NotNull;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.List;

public class KidsRailsFragment extends KidsRailsBaseReactFragment {

    /**
     * Built in onViewCreated; onResume and onDestroy expect it to exist.
     */
    private KidsDetailsRailAdapter adapter;
    //Data
    private List<Episode> episodes;
    /**
     * Set in onViewCreated and used by both slide animations.
     */
    private RecyclerViewEmpty list;
    private boolean animateEntry;
    /**
     * Optional; told when the slide-in animation ends.
     */
    private AnimationEndListener animationListener;
    /**
     * Multiplier for the logo height in applyChannelLogo.
     */
    private double scale;
    /**
     * Bound to the looper of the thread that builds the fragment; it carries only the posted
     * slide-out.
     */
    private Handler handler = new Handler();

    public KidsRailsFragment() {
        // Starts empty, so the item mapping still works when no season was given.
        episodes = new ArrayList<>();
    }

    @Nullable
    public DownloadActions.DownloadController getDownloadController() {
        // requireActivity throws when detached. The result is null unless the host is a
        // PresenterHost whose presenter is a DownloadController.
        if (requireActivity() instanceof DownloadActions.PresenterHost) {
            DownloadActions.PresenterHost presenterHost = (DownloadActions.PresenterHost) requireActivity();
            if (presenterHost.getPresenter() instanceof DownloadActions.DownloadController) {
                return (DownloadActions.DownloadController) presenterHost.getPresenter();
            }
        }
        return null;
    }

    public void setAnimationListener(final AnimationEndListener animationListener) {
        this.animationListener = animationListener;
    }

    public static KidsRailsFragment newInstance(@Nullable Season season, @Nullable Uri channelLogo, boolean slide, double scale) {
        final KidsRailsFragment fragment = new KidsRailsFragment();
        // scale is also kept in the arguments, so a fragment recreated by the system keeps it.
        fragment.scale = scale;
        final Bundle args = new Bundle();
        args.putDouble("scale", scale);
        args.putParcelable("season", season);
        args.putParcelable("channelLogo", channelLogo);
        args.putBoolean("animate", slide);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            animateEntry = getArguments().getBoolean("animate");
            // The current field value is the fallback when the argument is missing.
            scale = getArguments().getDouble("scale", scale);
            Season season = getArguments().getParcelable("season");
            if (season != null) {
                // A null season leaves the empty list from the constructor.
                episodes = season.getEpisodes();
            }
        }
        ((KidsDetailsActivity) requireActivity()).setFinishListener(() -> postSlideOut());
    }

    private void postSlideOut() {
        // Posting defers the slide-out to the handler's looper instead of running it inside the
        // finish callback.
        handler.post(() -> slideOutList());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kids_details_rails, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The column count is read through the application's resources.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), NowTVApp.getInstance().getResources().getInteger(R.integer.kids_details_number_of_columns), GridLayoutManager.VERTICAL, false);

        adapter = new KidsDetailsRailAdapter(requireContext(), getDownloadController(), presenter, AgeRatingBadgeProvider.getInstance().getBadge(getContext()));
        // Marks these items as rail 0, named "details", of type Details.
        adapter.setRailData(0, "details", KidsRail.RailType.Details);

        if (getArguments() != null) {
            Uri channelLogo = getArguments().getParcelable("channelLogo");
            // The logo may be null; the mapper receives it as given.
            adapter.setItems(KidsItemMapper.fromEpisodes(episodes, channelLogo));
        }

        final int padding = getResources().getDimensionPixelSize(R.dimen.kids_details_container_margin_horizontal);
        final int paddingTop = getResources().getDimensionPixelSize(R.dimen.kids_details_container_padding_top);
        final int paddingBottom = getResources().getDimensionPixelSize(R.dimen.kids_details_container_padding_bottom);
        // Both views are looked up in the activity layout, not in this fragment's view.
        final View pagerIndicatorBar = requireActivity().findViewById(R.id.view_pager_indicator);
        final View toolbar = requireActivity().findViewById(R.id.kids_detail_title);
        final SyncScrollListener scrollListener = new SyncScrollListener(pagerIndicatorBar, toolbar);
        // Runs before the scroll listener is attached, so the boundary view is set by then.
        applyChannelLogo(requireActivity(), scrollListener);

        list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setPadding(padding, paddingTop, padding, paddingBottom);
        int verticalSpacing = getResources().getDimensionPixelOffset(R.dimen.kids_rails_row_vertical_spacing);
        list.addItemDecoration(new ItemSpacingDecoration(0, verticalSpacing));
        list.setLayoutManager(layoutManager);
        list.addOnScrollListener(scrollListener);

        if (animateEntry) {
            slideInList();
        } else {
            // Without a slide-in, any animation left on the list is cleared.
            this.list.setAnimation(null);
        }
    }

    private void slideInList() {
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_kids_details);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unlike the downloads screen, animateEntry is left as the arguments set it.
                list.setAnimation(null);
                if (animationListener != null) {
                    animationListener.onAnimationEnded();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        list.setAnimation(animation);
        animation.start();
    }

    private void slideOutList() {
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_kids_details);
        list.startAnimation(animation);
    }

    private void applyChannelLogo(Activity activity, SyncScrollListener scrollListener) {
        if (getArguments() != null) {
            Uri channelLogo = getArguments().getParcelable("channelLogo");
            if (channelLogo != null) {
                View anchorBar = activity.findViewById(R.id.anchorBar);
                anchorBar.setVisibility(View.VISIBLE);

                // Stays 0 when the drawable is missing, which collapses the logo view to zero
                // height.
                int logoHeight = 0;
                Drawable logo = ContextCompat.getDrawable(requireContext(), R.drawable.ic_category_all);
                if (logo != null) {
                    // The height is the reference icon's height times scale times 0.6, rounded.
                    // Example: 100 px with scale 1.5 gives round(90.0) = 90 px.
                    logoHeight = (int) Math.round(logo.getIntrinsicHeight() * scale * 0.6);
                }

                NowTvImageView channelLogoImageView = anchorBar.findViewById(R.id.anchor_bar_logo);

                ViewGroup.LayoutParams layoutParams = channelLogoImageView.getLayoutParams();
                layoutParams.height = logoHeight;
                channelLogoImageView.setLayoutParams(layoutParams);

                channelLogoImageView.setImageURI(channelLogo);
                channelLogoImageView.setVisibility(View.VISIBLE);

                // The scroll listener gets the anchor bar as its boundary view only when a logo is
                // shown.
                scrollListener.setBoundaryView(anchorBar);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every item on each resume.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // The adapter is torn down before the fragment's own destroy.
        adapter.tearDown();
        super.onDestroy();
    }

    /**
     * Implemented by whoever needs to know when the slide-in has finished.
     */
    public interface AnimationEndListener {
        void onAnimationEnded();
    }
}
