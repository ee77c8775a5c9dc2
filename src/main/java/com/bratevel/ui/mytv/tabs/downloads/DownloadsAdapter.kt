/*
 * Shows the downloads in a RecyclerView and turns row taps into play, delete or failure callbacks.
 * The owner pushes each new DownloadsViewState into updateState, which diffs old rows against new
 * ones, stores a copy of the list and the delete-mode flag, and lets DiffUtil pick the rows to
 * rebind. bindItem fills each row from items and deleteMode, swapping the delete button and the
 * download icon between the two modes, and routes row taps through the injected
 * DownloadIconBinder.
 */
package com.bratevel.ui.mytv.tabs.downloads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.NowTVApp
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.util.TimeFormatter
import com.selnelix.view.widget.ThemedProgressBar
import com.bratevel.download.Download
import com.bratevel.ui.common.ChannelLogoView
import com.bratevel.ui.common.downloadicon.DownloadIconBinder
import com.bratevel.ui.common.downloadicon.mapToState
import com.bratevel.ui.common.downloadicon.DownloadingIconView
import de.sky.online.R
import org.koin.android.ext.android.inject

class DownloadsAdapter(val onPlayClicked: (Download) -> Unit,
                       val onDeleteClicked: (Int) -> Unit,
                       val onFailureMessage: (String?) -> Unit,
                       private val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Resolved lazily through Koin from the application instance, so it is fetched on its first
     * use in a click rather than at construction.
     */
    private val downloadManager: DownloadIconBinder by NowTVApp.getInstance().inject()

    private val transparentGreyColor = ContextCompat.getColor(context, R.color.transparent_grey)
    private val whiteColor = ContextCompat.getColor(context, R.color.white)

    private var items: List<Download> = listOf()
    /**
     * True while rows show the delete button instead of the download icon; it is set only in
     * updateState.
     */
    private var deleteMode: Boolean = false

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder = createItemViewHolder(parent, viewType)

    /**
     * The cast holds because onCreateViewHolder returns a DownloadViewHolder for every viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int) = bindItem(holder as DownloadViewHolder, position)

    fun updateState(downloadsState: DownloadsViewState) {
        // The diff must be computed before deleteMode is reassigned below: the callback compares
        // this adapter's current flag with the new one, so toggling the mode marks every row as
        // changed and rebinds them all.
        val diff = DownloadsDiffCallback(items, downloadsState.itemsList, downloadsState.isDeleteCancelToolbarVisible)
        val diffResult = DiffUtil.calculateDiff(diff)
        // defensive copy
        items = downloadsState.itemsList.map { it.copy() }
        deleteMode = downloadsState.isDeleteCancelToolbarVisible
        // Dispatching after items and deleteMode are set means the rebinds it triggers read the
        // new data.
        diffResult.dispatchUpdatesTo(this)
    }

    fun createItemViewHolder(parent: ViewGroup,
                             viewType: Int): DownloadViewHolder {

        val layoutRes = R.layout.item_my_tv_downloads
        val itemView = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return DownloadViewHolder(itemView)
    }

    fun bindItem(holder: DownloadViewHolder,
                 position: Int) {

        val item = items[position]

        // The item is captured at bind time, but the position is read at click time; NO_POSITION
        // means the row is being removed or not yet laid out, so the tap is ignored.
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                // The icon's finalState is read on each tap, so the state handed on reflects what
                // the icon shows at that moment.
                val downloadItemState = mapToState(item, holder.itemView.findViewById<DownloadingIconView>(R.id.mytv_downloads_icon_item).finalState)
                downloadManager.handleClick(holder.adapterPosition,
                        downloadItemState,
                        { onPlayClicked.invoke(item) },
                        { onFailureMessage.invoke(it) }
                )
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.mytv_downloads_delete).setOnClickListener {
            if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                // Only the position is passed, so the receiver must resolve it against the same
                // list order the adapter shows.
                onDeleteClicked.invoke(holder.adapterPosition)
            }
        }

        holder.itemView.findViewById<NowTvImageView>(R.id.item_background_imageview).setImageURI(item.imageUrlLandscape)
        holder.itemView.findViewById<ChannelLogoView>(R.id.item_channel_logo_imageview).setImageURI(item.channelLogoForLightBackground)
        // The safe calls skip these views when the layout has none; a progress of 0 or less hides
        // the bar.
        holder.itemView.findViewById<ThemedProgressBar>(R.id.item_progress_bar)?.visibility = if (item.progress <= 0) View.GONE else View.VISIBLE
        holder.itemView.findViewById<ThemedProgressBar>(R.id.item_progress_bar)?.progress = item.progress
        holder.itemView.findViewById<ThemedProgressBar>(R.id.item_progress_bar)?.applyTheme(transparentGreyColor, whiteColor)
        holder.itemView.findViewById<CustomTextView>(R.id.item_title_textview).text = item.title
        holder.itemView.findViewById<CustomTextView>(R.id.item_season_textview)?.text = item.seriesName
        // Integer division truncates, e.g. 5,430,000 ms gives 90 mins.
        holder.itemView.findViewById<CustomTextView>(R.id.item_description_textview)?.text = "${item.durationMs / (1000 * 60)} mins ${item.totalDownloadSizeMB} MB"
        // A missing expiry is formatted as 0 minutes, which gives an empty text.
        holder.itemView.findViewById<CustomTextView>(R.id.item_info_textview).text = TimeFormatter.formatExpiry(holder.itemView.resources, (item.timeLeftToExpirationMinutes ?: 0).toDouble())
        val deleteBtn = holder.itemView.findViewById<ImageView>(R.id.mytv_downloads_delete)
        // Delete mode shows the delete button and hides the download icon; outside it the reverse.
        deleteBtn.visibility = if (deleteMode) View.VISIBLE else View.GONE
        val itemView = holder.itemView.findViewById<DownloadingIconView>(R.id.mytv_downloads_icon_item)
        itemView.visibility = if (deleteMode) View.GONE else View.VISIBLE
        itemView.setItem(mapToState(item, itemView.finalState))
    }

    class DownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Inner so it can read the adapter's deleteMode, which still holds the old value while
     * calculateDiff runs.
     */
    inner class DownloadsDiffCallback(private val oldItems: List<Download>,
                                      private val newItems: List<Download>,
                                      private val deleteMode: Boolean) : DiffUtil.Callback() {
        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int,
                                     newItemPosition: Int): Boolean {
            // Rows are matched by contentId, so a reordered download moves instead of being
            // removed and reinserted.
            return oldItems[oldItemPosition].contentId == newItems[newItemPosition].contentId
        }

        override fun areContentsTheSame(oldItemPosition: Int,
                                        newItemPosition: Int): Boolean {
            // A row counts as unchanged only if delete mode stayed the same and both status and
            // percentDownloaded match; differences in other fields, such as progress or title, are
            // not detected here.
            return isDeleteModeUnchanged()
                    && hasSameAvailability(oldItems[oldItemPosition], newItems[newItemPosition])
                    && hasSameProgressState(oldItems[oldItemPosition], newItems[newItemPosition])
        }

        private fun isDeleteModeUnchanged(): Boolean {
            return this@DownloadsAdapter.deleteMode == this.deleteMode
        }

        private fun hasSameAvailability(oldItem: Download,
                                        newItem: Download): Boolean {
            return oldItem.status == newItem.status
        }

        private fun hasSameProgressState(oldItem: Download,
                                         newItem: Download): Boolean {
            return oldItem.percentDownloaded == newItem.percentDownloaded
        }
    }
}
