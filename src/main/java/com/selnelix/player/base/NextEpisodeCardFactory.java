/*
 * Builds the next-up card from binge data. map reads only the first BingeModel's metadata and
 * wraps it into a NextUpItem, together with a localised header and the shared age rating badge.
 */
package com.selnelix.player.base;

import android.content.Context;

import com.selnelix.libs.playback.nextup.ContentMapper;
import com.selnelix.libs.playback.nextup.NextUpItem;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.player.bingenext.BingeModel;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.services.ReactModules;

import de.sky.online.R;

import java.util.List;

public class NextEpisodeCardFactory implements ContentMapper<BingeModel> {

    private final Context context;
    private AgeRatingBadgeModel ageRatingBadge;

    public NextEpisodeCardFactory(Context context, AgeRatingBadgeModel ageRatingBadge) {
        this.ageRatingBadge = ageRatingBadge;
        this.context = context;
    }

    private String getHeaderText(boolean isLinearPlayer) {
        // Linear players get the next-season header; all others get the next-episode header.
        return isLinearPlayer ? getStringResource(R.array.player_next_season_header) : getStringResource(R.array.player_next_episode_header);
    }

    private String getStringResource(int id) {
        return ReactModules.getLocaliser().getLabel(context.getResources(), id);
    }

    @Override
    public NextUpItem map(List<BingeModel> nextItems, boolean isLinearPlayer) {
        // Only the first element is read, and an empty list throws IndexOutOfBoundsException here.
        VideoMetaData metaData = nextItems.get(0).getVideoMetaData();

        // The cast binds before the multiplication, so the duration is truncated to int and then
        // scaled by 1000; for example, 95 becomes 95000.
        int durationMillis = (int) metaData.getDuration() * 1000;

        return new NextUpItem(true, getHeaderText(isLinearPlayer), durationMillis, metaData.getAspectRatio(),
                              metaData.getLogoUrl(), metaData.getStreamUrl(), ageRatingBadge);
    }
}
