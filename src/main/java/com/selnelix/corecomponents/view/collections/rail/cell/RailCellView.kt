package com.selnelix.corecomponents.view.collections.rail.cell

import com.selnelix.corecomponents.R

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.selnelix.corecomponents.data.model.DetailLayout
import com.selnelix.corecomponents.util.applyStyles
import com.selnelix.corecomponents.util.updateSeparatorVisibility
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.corecomponents.view.collections.CollectionImageView
import com.selnelix.corecomponents.view.factory.ViewPresenterFactory
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.corecomponents.view.widget.expirationbadge.view.ExpirationBadgeView
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.shelf.ShelfLayout
import io.reactivex.subjects.BehaviorSubject

/**
 * [FrameLayout] that holds data related to a product card.
 *
 * Concrete implementations should be defined in their respective XML layouts.
 */
abstract class RailCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract val channelLogoLocation: ShelfLayout

    private val backgroundDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.collection_tile_background)
    }
    /**
     * Resources are resolved once per view, on first access, then cached.
     */
    private val contentTomatoSize by lazy {
        resources.getDimensionPixelSize(R.dimen.manhattan_collection_tomato_size)
    }
    private val contentPadding by lazy {
        resources.getDimensionPixelSize(R.dimen.manhattan_collection_content_padding)
    }
    private val contentFontName by lazy {
        context.getString(R.string.font_light)
    }
    private val maxGenreLength by lazy { resources.getInteger(R.integer.asset_cell_max_genre_size) }
    private val maxTitleLines by lazy { resources.getInteger(R.integer.collection_cell_title_max_lines) }
    private val contentMaxLines by lazy { resources.getInteger(R.integer.asset_details_row_max_lines) }
    /**
     * Open so subclasses can change the font size that updateDetailsRow applies.
     */
    protected open val contentFontSize by lazy {
        resources.getDimension(R.dimen.manhattan_collection_medium_tile_content)
    }

    /**
     * The BehaviorSubject replays the latest asset, so a badge presenter that subscribes after
     * onNext still receives it.
     */
    private val assetSubject = BehaviorSubject.create<Any>()
    private val updateSubject = BehaviorSubject.create<Any>()
    /**
     * The scope persists between binds, so a plain bind reuses whichever scope bindWithUpdateType
     * last set. The default ALL shows the image.
     */
    private var updateType: UpdateScope = UpdateScope.ALL

    var presenterFactory: ViewPresenterFactory? = null

    init {
        // all cells have the same view id
        id = R.id.collection_group_rail_item_cell
        background = backgroundDrawable
    }

    fun bindWithUpdateType(
        asset: CollectionAssetUiModel,
        location: DetailLayout,
        updateType: UpdateScope,
    ) {
        // This must be set before bind, because setImage reads it through isImageShown.
        this.updateType = updateType
        this.bind(asset, location)
    }

    protected open fun bind(
        asset: CollectionAssetUiModel,
        location: DetailLayout,
    ) {
        // On PDP the episode title is ignored. Elsewhere a non-blank episode title replaces the
        // title.
        if (location == DetailLayout.PDP) {
            this.handleTitle(asset.title)
        } else {
            this.handleTitle(asset.title, asset.episodeTitle)
        }
        this.setPremiumBadgeVisible(asset.showPremiumBadge)
        this.setImage(asset.imageUrl)
    }

    protected fun setPremiumBadgeVisible(visible: Boolean) {
        findViewById<ImageView?>(R.id.premium_badge)?.apply {
            this.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    protected fun handleTitle(title: String?, episodeTitle: String? = null, maxLines: Int = this.maxTitleLines) {
        findViewById<TextView?>(R.id.tile_title)?.apply {
            if (!episodeTitle.isNullOrBlank()) {
                setTextWithVisibility(episodeTitle)
            } else {
                setTextWithVisibility(title)
            }
            // The line limit is applied even when both titles are blank and the view is hidden.
            this.maxLines = maxLines
        }
    }

    protected fun setImage(url: String?) {
        // When the scope excludes the image, the image view keeps its previous picture and
        // visibility.
        if (isImageShown()) {
            findViewById<CollectionImageView?>(R.id.tile_image)?.apply image@{
                visibility = if (url.isNullOrBlank()) View.GONE else {
                    // This passes the current width, which is 0 before the view's first layout.
                    setImageUrl(url, this@image.width)
                    View.VISIBLE
                }
            }
        }
    }

    protected fun setTomatoRating(tomatoImgUrl: String?, tomatoRating: String?) {
        findViewById<NowTvImageView?>(R.id.asset_tomato_logo)?.apply {
            val tomatoRatingText = this@RailCellView.findViewById<TextView?>(R.id.asset_tomatoes_rating_percentage)
            tomatoRatingText?.run {
                // The logo and percentage show only together. If the percentage view is missing,
                // the logo is left untouched.
                if (tomatoImgUrl.isNullOrBlank() || tomatoRating.isNullOrBlank()) {
                    this@apply.visibility = View.GONE
                    visibility = View.GONE
                } else {
                    this@apply.setImageURI(tomatoImgUrl)
                    text = this@RailCellView.context?.getString(R.string.percentage_string, tomatoRating)
                    this@apply.visibility = View.VISIBLE
                    visibility = View.VISIBLE
                }
            }
        }
    }

    protected fun setExpirationBadge(asset: CollectionAssetUiModel) {
        findViewById<ExpirationBadgeView?>(R.id.expiration_badge)?.apply {
            // The presenter is created once per badge view and reused on later binds. Without a
            // factory it stays null and creation is retried on the next bind.
            if (presenter == null) {
                presenter = presenterFactory?.createExpirationBadgePresenter(this, assetSubject)
            }
            assetSubject.onNext(asset)
        }
    }

    protected fun setGenre(genre: String?) {
        findViewById<CustomTextView?>(R.id.asset_genre)?.apply {
            maxlength = maxGenreLength
            setTextWithVisibility(genre)
        }
    }

    protected fun setYearOfRelease(year: String?, contentType: ContentType?) {
        findViewById<TextView?>(R.id.asset_year_of_release)?.run {
            // Episodes never show a year, even when one is given.
            if (contentType == ContentType.TYPE_ASSET_EPISODE) {
                visibility = View.GONE
            } else {
                setTextWithVisibility(year)
            }
        }
    }

    protected fun setNumberOfSeasons(seasons: String?) {
        findViewById<TextView?>(R.id.asset_number_seasons)?.run {
            setTextWithVisibility(seasons)
        }
    }

    protected fun updateDetailsRow() {
        findViewById<FlexboxLayout?>(R.id.asset_details_row)?.apply {
            applyStyles(
                this,
                this@RailCellView.contentFontSize,
                this@RailCellView.contentPadding,
                this@RailCellView.contentFontName,
                this@RailCellView.contentTomatoSize,
            )
            setMaxLine(this@RailCellView.contentMaxLines)
            updateSeparatorVisibility(this)
        }
    }

    protected fun setProgress(progress: Double?) {
        findViewById<ProgressBar?>(R.id.progressbar)?.apply {
            // Null, zero or negative progress hides the bar. The fraction is truncated, so 42.9
            // shows as 42 and 0.5 shows a visible bar at 0.
            visibility = if (progress == null || progress <= 0) View.GONE
            else {
                setProgress(progress.toInt())
                View.VISIBLE
            }
        }
    }

    protected fun setTimeInfo(time: String?) {
        findViewById<TextView?>(R.id.tile_time_info)?.apply {
            setTextWithVisibility(time)
        }
    }

    protected fun TextView.setTextWithVisibility(text: String?) {
        // A null or blank value hides the view but leaves its old text in place.
        this.visibility = if (text.isNullOrBlank()) {
            View.GONE
        } else {
            setText(text)
            View.VISIBLE
        }
    }

    /**
     * The image is updated only for ALL and ALL_EXCEPT_CHANNEL.
     */
    private fun isImageShown() = updateType != UpdateScope.ALL_EXCEPT_IMAGE &&
        updateType != UpdateScope.ALL_EXCEPT_IMAGE_AND_CHANNEL

    /**
     * Defines which parts of the cell should be updated.
     */
    enum class UpdateScope {
        ALL,
        ALL_EXCEPT_IMAGE,
        ALL_EXCEPT_CHANNEL,
        ALL_EXCEPT_IMAGE_AND_CHANNEL,
    }

    /**
     * Called after an asset has been bound; currently does nothing.
     */
    fun onAssetBound(asset: CollectionAssetUiModel) = Unit
}
