/*
 * Declares what a details page view must offer for one programme; initView hands it the root view,
 * colour palette, theme colours, more-like-this selection listener and a PdpPresenter2. Later
 * calls supply the programme, state restored from a Bundle, and the text, flag, progress and
 * loading values it displays.
 */
package com.selnelix.pdp;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.selnelix.domain.convert.model.ColorPalette2;
import com.selnelix.domain.model2.Programme;
import com.selnelix.util.ThemeColors;
import com.selnelix.view.widget.MoreLikeThisView;

public interface PdpView3
{
    void onReady();

    void initView(Context context, View rootView, ColorPalette2 colorPalette, MoreLikeThisView.OnItemSelectedListener mltViewListener, PdpPresenter2 presenter, ThemeColors themeColors);

    void restoreState(Bundle savedInstanceState);

    void setContent(Programme programme);

    void setScrollPosition(int scrollPosition);

    void showCarouselPosition(int carouselPosition);

    void setAlphaValue(Float alpha);

    void refresh();

    void setLoading(boolean loading);

    void setVisible(boolean visible);

    void setEpisodeCount(String duration);

    void setSeasonCount(String seasonCount);

    void setFavourite(boolean added);

    void setAgeRating(String ageRating);

    void setGenre(String genre);

    void showTitle(String title);

    /**
     * tabletState is a Parcelable layout state, the same kind that PdpPageView.restoreState
     * receives for its more-like-this panel.
     */
    void showDetailsState(boolean showProgress, boolean useLayoutHeight, Parcelable tabletState);

    void setSynopsis(String synopsis);

    void setFlags(boolean highlights, boolean retailers, boolean facebook, boolean twitter);

    void setDuration2(String time);

    void showMetadata(boolean firstHide, boolean secondHide, String subTitle1, String subTitle2, String subTitle3);

    void setProgress(Boolean value);

    void setProgressValue(int mProgress);

}
