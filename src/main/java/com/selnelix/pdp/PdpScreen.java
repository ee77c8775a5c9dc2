/*
 * Describes the view layer of the series detail screen. bindView attaches it to an Android View in
 * a single call, passing every collaborator: the PdpView, the download controller, the episode
 * listener, the palette, the theme colours and the age rating badge model. clearView detaches it.
 * The show and set methods render the title, subtitle, image, series, content, error state,
 * per-item download state, the String-keyed error map, messages, loading and visibility. onTouch
 * reports a boolean result for each MotionEvent it receives.
 */
package com.selnelix.pdp;

import android.content.Context;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import com.selnelix.DownloadState;
import com.selnelix.callbacks.DownloadActions.DownloadController;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.domain.convert.model.ColorPalette2;
import com.selnelix.downloads.presenter2.DownloadPresenter;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.pdp.PdpContracts.PdpView;
import com.selnelix.util.ThemeColors;
import com.selnelix.view.adapter.SeriesEpisodesAdapter;
import com.selnelix.view.widget.MoreLikeThisView;

import java.util.HashMap;

public interface PdpScreen {
    void bindView(Context context, View view, MoreLikeThisView.OnItemSelectedListener onItemSelectedListener, ColorPalette2 colorPalette, PdpView pdpView, DownloadController downloadController,
                  SeriesEpisodesAdapter.EpisodeListener episodeListener, int value, AgeRatingBadgeModel ageRatingBadgeModel, ThemeColors themeColors);

    void clearView();

    void restoreState(boolean flag, Parcelable parcelable);

    void setLoading(boolean loading);

    boolean onTouch(MotionEvent motionEvent);

    void setVisible(boolean visible);

    void showContent();

    void showDownloadState(DownloadPresenter downloadPresenter, SeriesItem seriesItem, int index);

    void showError();

    void showErrors(HashMap<String, DownloadState> errors);

    void showImage(String image);

    void showMessage(String message);

    void showSeries(Series series, int firstValue, int secondValue, int thirdValue, boolean flag);

    void showSubtitle(String subtitle);

    void showTitle(String title);
}
