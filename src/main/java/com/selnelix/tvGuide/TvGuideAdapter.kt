/*
 * Shows one row per channel from a fixed list, with the channel logo beside a listings row that
 * has its own presenter. Each view holder builds its repository provider, interactor and presenter
 * once, when it is created, and hands the presenter a BehaviorSubject. Binding pushes the channel
 * for that position into the holder's subject, so a reused holder's presenter receives the new
 * channel. All rows share the adapter's cacher and navigator, and there is a single view type.
 */
package com.selnelix.tvGuide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.corecomponents.util.image.ImageUrls
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.datalayer.tvguide.DefaultTvGuideRepositoryProvider
import com.selnelix.domain.tvguide.cache.TvGuideListingsCacher
import com.selnelix.domain.tvguide.usecase.TvGuideListingsInteractor
import com.selnelix.tvGuide.tvGuideRow.TvGuideListingsPresenter
import com.selnelix.tvGuide.tvGuideRow.TvGuideListingsRowView
import de.sky.online.R
import io.reactivex.subjects.BehaviorSubject

class TvGuideAdapter(
    private val context: Context,
    private val tvGuideChannels: List<TvGuideChannelUiModel>,
    private val tvGuideListingsCacher: TvGuideListingsCacher,
    private val tvGuideNavigator: TvGuideNavigator
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The cast holds because onCreateViewHolder only ever creates ChannelViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindChannelViewHolder((holder as ChannelViewHolder), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createChannelViewHolder(parent, viewType)
    }

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val logoView = itemView.findViewById<NowTvImageView>(R.id.channel_logo)
        /**
         * A BehaviorSubject replays its latest channel, so the presenter gets the current channel
         * even if it subscribes after the bind; each rebind emits the next channel into the same
         * stream.
         */
        val subject = BehaviorSubject.create<TvGuideChannelUiModel>()

        init {
            val listingsRowView = itemView.findViewById<TvGuideListingsRowView>(R.id.tv_guide_listings_row)

            // Each holder gets its own provider, interactor and presenter, but the cacher and
            // navigator passed to them are the adapter's shared instances.
            val tvGuideRepositoryProvider = DefaultTvGuideRepositoryProvider(context)
            val useCase = TvGuideListingsInteractor(tvGuideRepositoryProvider, tvGuideListingsCacher)
            val presenter = TvGuideListingsPresenter(listingsRowView, useCase, subject, tvGuideNavigator)
            listingsRowView.presenter = presenter
        }
    }

    fun createChannelViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.tv_guide_row_for_one_channel, parent, false)
        return ChannelViewHolder(itemView)
    }

    fun bindChannelViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = tvGuideChannels.get(position)

        // The logo URL is sized to the logo view's current height in pixels at bind time.
        val channelImageUri = ImageUrls.buildUriWithHeight(channel.channelImageUrl, holder.logoView.height)
        holder.logoView.setImageURI(channelImageUri.toString())

        holder.subject.onNext(channel)
    }

    override fun getItemCount(): Int {
        return tvGuideChannels.size
    }
}
