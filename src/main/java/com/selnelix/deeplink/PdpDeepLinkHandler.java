/*
 * Opens a programme or series details screen from a deep link, with MainActivity below it in the
 * back stack. The type decides the target. An episode type goes to SeriesDetailsActivity with
 * season and episode numbers, and a programme type goes to ProgrammeDetailsActivity. Any other
 * type goes to SeriesDetailsActivity without season and episode numbers. Both intents start
 * together, so pressing back from the details screen returns to home.
 */
package com.selnelix.deeplink;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.selnelix.data.model.DeepLinkData;
import com.selnelix.data.model.Series;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.pdp.BasePdpActivity;
import com.selnelix.pdp.ProgrammeDetailsActivity;
import com.selnelix.pdp.SeriesDetailsActivity;
import com.selnelix.util.PdpPlayerComponents;

public class PdpDeepLinkHandler extends BaseDeepLinkHandler {
    @Override
    public void navigate(Context context, DeepLinkData data) {
        Intent home = createIntent(context);
        // A minimal Series built from the link's title as slug and its section navigation as id.
        // It is passed for episode and series targets; programmes get null instead.
        Series initialSeries = Series.builder().setSlug(data.getTitle()).setId(data.getSectionNavigation()).build();
        Intent pdpIntent;
        if (ContentType.TYPE_ASSET_EPISODE.getValue().equalsIgnoreCase(data.getType())) {
            pdpIntent = SeriesDetailsActivity.createSeriesIntent(
                    context.getApplicationContext(),
                    data.getSectionNavigation(),
                    data.getColorPalette(),
                    data.getEndpoint(),
                    data.getTitle(),
                    data.getSeasonNumber(),
                    data.getEpisodeNumber(),
                    null,
                    initialSeries,
                    home
            );
        } else {
            boolean isProgramme = ContentType.TYPE_ASSET_PROGRAMME.getValue().equalsIgnoreCase(data.getType());
            // Unlike the episode branch, this path converts the raw colour palette through the
            // shared PdpColorPaletteConverter before passing it on.
            pdpIntent = BasePdpActivity.Companion.createIntent(context.getApplicationContext(), getDetailsActivityClass(isProgramme),
                data.getSectionNavigation(),
                PdpPlayerComponents.INSTANCE.getPdpColorPaletteConverter().map(data.getColorPalette()),
                data.getEndpoint(),
                data.getTitle(),
                isProgramme ? null : initialSeries,
                home);

        }
        // These extras are set after either factory call, so they apply whichever branch built the
        // intent.
        pdpIntent.putExtra("WATCH_LIST_ADD", data.getAddToWatchlist());
        pdpIntent.setAction("DEEP_LINK");
        pdpIntent.putExtra("SECTION_NAVIGATION", data.getSectionNavigation());
        pdpIntent.putExtra("END_POINT", data.getEndpoint());
        pdpIntent.putExtra("ASSET_TYPE", data.getType());
        pdpIntent.putExtra("DEEP_LINK_PARAM_CAMPAIGN", data.getOmniture());
        // startActivities builds the back stack in array order, with home first and the details
        // intent on top.
        ContextCompat.startActivities(context, new Intent[]{home, pdpIntent});
    }

    public Class getDetailsActivityClass(Boolean isProgramme) {
        return isProgramme ? ProgrammeDetailsActivity.class : SeriesDetailsActivity.class;
    }
}
