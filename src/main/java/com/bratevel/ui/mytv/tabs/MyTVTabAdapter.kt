package com.bratevel.ui.mytv.tabs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.R.id as ViewIds
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel
import com.selnelix.view.widget.ThemedProgressBar
import com.bratevel.content.RailData
import com.bratevel.ui.common.ChannelLogoView
import de.sky.online.R

class MyTVTabAdapter(
	val onItemClicked: (RailData, position: Int) -> Unit,
	private val tabPosition: Int,
	private val isTablet: Boolean,
	private val ageRatingBadgeModel: AgeRatingBadgeModel
) :
		RecyclerView.Adapter<MyTVTabAdapter.ItemViewHolder>() {
	private var items: List<RailData> = emptyList()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		val view = when (viewType) {
			// view type 1 is the watchlist layout
			1 -> inflater.inflate(R.layout.item_my_tv_watch_list, parent, false)
			else -> inflater.inflate(R.layout.item_my_tv_continue_watching, parent, false)
		}
		return ItemViewHolder(view)
	}

	override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
		holder.bind(getItem(position), position)

	}

	override fun getItemCount(): Int = items.size

	/**
	 * this will be used to decide which layout to inflate
	 * so we reuse the same adapter code for both layouts
	 */
	override fun getItemViewType(position: Int): Int{
		// todo think if this is correct?
		if (tabPosition == 1){
			// tabPosition is fixed for each adapter, so every row shares one view type. Tab 1 gets
			// the watchlist layout and every other tab the continue-watching one.
			return 1
		}else{
			return 0
		}

	}

	private fun getItem(position: Int): RailData {
		return items[position]
	}

	fun submitList(newList: List<RailData>) {
		// The diff is taken against the old list before items is replaced. Items must already hold
		// the new list before dispatch, because the RecyclerView reads counts and rows from the
		// adapter while it applies the updates. calculateDiff runs on the calling thread.
		val diffCallback = DiffCallback(items, newList)
		val diffResult = DiffUtil.calculateDiff(diffCallback)
		items = newList
		diffResult.dispatchUpdatesTo(this)
	}

	inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		fun bind(railData: RailData, position: Int) {
			// The listener is set again on every bind and reads the current adapter position at
			// click time, so a moved holder reports its current item and position.
			itemView.setOnClickListener {
				val currentPosition = adapterPosition
				if (currentPosition != RecyclerView.NO_POSITION) onItemClicked(getItem(currentPosition), currentPosition)
			}
			bindBackground(railData)
			bindChannelLogo(railData)
			bindProgress(railData)
			bindTitle(railData)
			bindSeason(railData)
			bindAvailability(railData)
			bindAgeRating(railData)
			bindPassIndicator(railData)
			bindArrivalIndicators(railData, tabPosition)
		}

		private fun bindBackground(railData: RailData) {
			val background = itemView.findViewById<NowTvImageView>(ViewIds.item_background_imageview)
			background.setImageURI(railData.backgroundUrl)
		}

		private fun bindChannelLogo(railData: RailData) {
			val channelLogoImageView = itemView.findViewById<ChannelLogoView>(ViewIds.item_channel_logo_imageview)
			channelLogoImageView.setImageURI(railData)
		}

		private fun bindProgress(railData: RailData) {
			// findViewById returns null when the inflated layout has no such view, and the ?. then
			// skips the binding.
			itemView.findViewById<ThemedProgressBar?>(ViewIds.item_progress_bar)?.setProgress(railData.progress)
			// Uses the palette foreground when it is available. Otherwise it falls back to neutral
			// here, while the other bindings fall back to primary_300.
			val progressForegroundColor = if (railData.colorPalette.hasColor()) {
				railData.colorPalette.primary
			} else {
				ContextCompat.getColor(itemView.context, R.color.neutral)
			}

			val backgroundColor = ContextCompat.getColor(itemView.context, R.color.progress_background)
			itemView.findViewById<ThemedProgressBar?>(ViewIds.item_progress_bar)?.applyTheme(
				backgroundColor,
				progressForegroundColor,
			)
		}

		private fun bindTitle(railData: RailData) {
			itemView.findViewById<CustomTextView>(ViewIds.item_title_textview).setText(railData.title)
		}

		private fun bindSeason(railData: RailData) {
			itemView.findViewById<CustomTextView>(ViewIds.item_season_textview)?.text =
				railData.getSeasonEpisodeLabel(isTablet)
			itemView.findViewById<CustomTextView>(ViewIds.item_season_textview)?.visibility =
				if (railData.getSeasonEpisodeLabel(isTablet).isNotEmpty()) View.VISIBLE else View.GONE

		}

		private fun bindAvailability(railData: RailData) {
			itemView.findViewById<CustomTextView>(ViewIds.item_availability_info_textview).visibility =
				if (railData.availabilityInfo.isNotEmpty()) View.VISIBLE else View.GONE
			val availabilityTextColor = if (railData.colorPalette.hasColor()) {
				railData.colorPalette.primary
			} else {
				ContextCompat.getColor(itemView.context, R.color.primary_300)
			}
			itemView.findViewById<CustomTextView>(ViewIds.item_availability_info_textview).setTextColor(availabilityTextColor)

			itemView.findViewById<CustomTextView>(ViewIds.item_availability_info_textview).setText(railData.availabilityInfo)

		}

		private fun bindAgeRating(railData: RailData) {
			itemView.findViewById<AgeRatingBadge?>(ViewIds.item_age_rating_badge)?.setAgeRatingBadgeModel(ageRatingBadgeModel)
			itemView.findViewById<AgeRatingBadge?>(ViewIds.item_age_rating_badge)?.setText(railData.certificate)
		}

		private fun bindPassIndicator(railData: RailData) {
			val passRequiredColor = if (railData.colorPalette.hasColor()) {
				railData.colorPalette.primary
			} else {
				ContextCompat.getColor(itemView.context, R.color.primary_300)
			}
			itemView.findViewById<View?>(ViewIds.item_pass_indicator)?.setBackgroundColor(passRequiredColor)
		}

		private fun bindArrivalIndicators(railData: RailData, tabPosition: Int) {
			itemView.findViewById<View?>(ViewIds.item_content_arriving_indicator_view)?.visibility =
				if (tabPosition == 0 && railData.isNewArrival) View.VISIBLE else View.GONE
			itemView.findViewById<CustomTextView?>(ViewIds.item_new_episode_arrival_textview)?.visibility =
				if (tabPosition == 0 && railData.isNewArrival) {
					View.VISIBLE
				} else {
					View.GONE
				}

			val contentArrivalTextColor = if (railData.colorPalette.hasColor()) {
				railData.colorPalette.primary
			} else {
				ContextCompat.getColor(itemView.context, R.color.primary_300)
			}

			itemView.findViewById<CustomTextView?>(ViewIds.item_new_episode_arrival_textview)?.setTextColor(contentArrivalTextColor)
		}
	}

	/**
	 * The list may change its items and order over time (e.g., changes in the user's watchlist or watch actions).
	 * DiffUtil is a utility class that helps compute the difference between two lists efficiently.
	 * You only need to create a DiffCallback class if you have a list of items where items can change,
	 * be added, removed, or reordered. If your list is static (i.e., the data does not change),
	 * you don't need to create or use DiffUtil
	 */
	inner class DiffCallback(
		private val oldList: List<RailData>,
		private val newList: List<RailData>,
	) : DiffUtil.Callback() {
		override fun getOldListSize(): Int = oldList.size
		override fun getNewListSize(): Int = newList.size

		/**
		 * Determines whether the data for a given item is the same in both the old and new lists.
		 */
		override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
			// Rows are rebound in place when RailData equality reports a difference.
			return oldList[oldItemPosition] == newList[newItemPosition]
		}

		/**
		 * Checks whether the old and new positions hold the same item, identified by its title.
		 */
		override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
			// Rows are identified by title alone. Two items with the same title count as the same
			// row, and a renamed item becomes a removal plus an insertion.
			return oldList[oldItemPosition].title == newList[newItemPosition].title
		}
	}
}
