/*
 * Drives a Lottie download icon from successive DownloadingIconState snapshots of one list item.
 * configure compares the previous and new state. When the animation kind changes it reloads the
 * asset through LottieAssetLoader. It then rebuilds colour filters for the chosen ColourStyle and
 * sets the frame range, depending on whether the view is shown for the first time, reused for
 * other content, or updated for the same content. handleClick turns a tap into a
 * DownloadsController call chosen by the current animation state. The class keeps no state between
 * calls, so the caller must supply the previous snapshot for the same view.
 */
package com.bratevel.ui.common.downloadicon

import com.airbnb.lottie.LottieAnimationView
import com.bratevel.download.DownloadsController
import com.bratevel.ui.common.ColorResolver
import timber.log.Timber

import de.sky.online.R

class DownloadIconBinder(
    private val downloadsRepo: DownloadsController,
    private val lottieLoader: LottieAssetLoader,
    private val colourGetter: ColorResolver
) {

    /**
     * Each tappable state maps to one action: a fresh item starts, an active or queued one pauses,
     * a paused one resumes, a failed one retries and a finished one asks the caller to play. Any
     * other state, such as LOADING, ignores the tap.
     */
    fun handleClick(downloadId: Int, downloadingIconState: DownloadingIconState, playRequested: () -> Unit, failureMessage: (String?) -> Unit) {
        Timber.d("onClick() ${downloadingIconState.title}")
        when (downloadingIconState.animation) {
            DownloadAnimation.INITIALISED -> downloadsRepo.startDownload2(downloadingIconState.download, failureMessage)
            DownloadAnimation.DOWNLOADING, DownloadAnimation.QUEUED -> downloadsRepo.pauseDownload3(downloadId)
            DownloadAnimation.PAUSED -> downloadsRepo.resumeDownload2(downloadId)
            DownloadAnimation.DONE_PLAY_ICON -> playRequested()
            DownloadAnimation.ERROR -> downloadsRepo.retryDownload2(downloadId, failureMessage)
            else -> Unit
        }
    }

    fun configure(
        lottieView: LottieAnimationView,
        previousData: DownloadingIconState?,
        newItem: DownloadingIconState,
        colourStyle: ColourStyle
    ) {
        Timber.d("configure() ${newItem.animation} ${newItem.title}")
        if (previousData != null) {
            Timber.d("(previously: ${previousData.animation} ${previousData.title})")
        }


        // Reloading only when the animation kind changes leaves a running composition in place
        // across progress updates. Colours and frames are set after the reset so they act on the
        // composition and range just loaded.
        if (isNewAnimation(previousData, newItem)) {
            resetAnimation(lottieView, newItem.animation, newItem.title)
        }
        configureColours(lottieView, newItem, newItem.animation, colourStyle)
        configureFrames(lottieView, previousData, newItem, newItem.animation)
    }

    private fun resetAnimation(view: LottieAnimationView, animation: DownloadAnimation, title: String) {
        Timber.d("resetAnimation() ${animation.name} $title")
        lottieLoader.loadAnimation(view, animation)
        // Repeat count -1 is Lottie's infinite repeat, so a looping kind cycles over its own full
        // range until configureFrames changes it.
        view.repeatCount = animation.repeatCount
        view.setMinAndMaxFrame(animation.startFrame, animation.endFrame)
        // The downloading animation plays at a fifth of normal speed, so the fill between two
        // progress frames advances gradually.
        view.speed = if (animation == DownloadAnimation.DOWNLOADING) 0.2f else 1f
    }

    private fun configureFrames(view: LottieAnimationView, previousData: DownloadingIconState?, currentItem: DownloadingIconState, animation: DownloadAnimation) {
        // Only the downloading animation tracks progress, running from the previous percent to the
        // new one. For example, 30 then 45 gives start 30 and end 45, and a first show starts at
        // 0. Every other kind covers 0 to 100.
        val startFrame = if (animation == DownloadAnimation.DOWNLOADING && previousData != null) previousData.percent else 0
        val endFrame = if (animation == DownloadAnimation.DOWNLOADING) currentItem.percent else 100

        Timber.d("configureFrames() ${animation.name} startPercent:$startFrame endPercent:$endFrame ${currentItem.title}")

        // No previous state means a first show, and a different contentId means the view now holds
        // other content. Otherwise the same item has been updated.
        when {
            previousData == null -> setFirstTimeFrames(view, previousData, currentItem, animation, currentItem.title, startFrame, endFrame)
            hasTitleChanged(previousData, currentItem) -> recycleFrames(view, previousData, currentItem, animation, currentItem.title, startFrame, endFrame)
            else -> updateItemFrames(view, previousData, currentItem, animation, startFrame, endFrame)
        }
    }

    private fun setFirstTimeFrames(
        view: LottieAnimationView,
        previousData: DownloadingIconState?,
        currentItem: DownloadingIconState,
        animation: DownloadAnimation,
        title: String,
        startFrame: Int,
        endFrame: Int
    ) {
        Timber.d("[First Time Set] ${animation.name} startPercent:$startFrame endPercent:$endFrame title:$title")
        // Skipping restores the animation's full range and parks on the frame for the end percent
        // without playing.
        if (shouldSkipAnimation(previousData, currentItem, animation, startFrame, endFrame)) {
            view.setMinAndMaxFrame(animation.startFrame, animation.endFrame)
            view.setFrame(animation.frameForPercent(endFrame))
        } else {
            animateRange(view, animation, title, startFrame, endFrame)
        }
    }

    private fun recycleFrames(
        view: LottieAnimationView,
        previousData: DownloadingIconState?,
        currentItem: DownloadingIconState,
        animation: DownloadAnimation,
        title: String,
        startFrame: Int,
        endFrame: Int
    ) {
        Timber.d("[Recycling View] ${animation.name} startPercent:$startFrame endPercent:$endFrame title:$title")
        // A looping animation is set up as on a first show. A one-shot animation is stopped and
        // placed on the frame for its end percent, so the reused view does not replay the
        // transition from the previous content.
        when (animation.repeatCount) {
            -1 -> setFirstTimeFrames(view, previousData, currentItem, animation, title, startFrame, endFrame)
            else -> {
                view.cancelAnimation()
                view.setFrame(animation.frameForPercent(endFrame))
            }
        }
    }

    private fun updateItemFrames(
        view: LottieAnimationView,
        previousData: DownloadingIconState,
        currentItem: DownloadingIconState,
        animation: DownloadAnimation,
        startFrame: Int,
        endFrame: Int
    ) {
        Timber.d("[Updating Item] ${animation.name} startPercent:$startFrame endPercent:$endFrame title:${currentItem.title}")
        // The same item replays only if its animation kind or percent moved. Otherwise a one-shot
        // animation is held on its end frame and a looping one is left running.
        when {
            isNewAnimation(previousData, currentItem) ||
                    hasPercentChanged(previousData, currentItem) ->
                setFirstTimeFrames(view, previousData, currentItem, animation, currentItem.title, startFrame, endFrame)

            animation.repeatCount != -1 ->
                view.setFrame(animation.frameForPercent(endFrame))
        }
    }

    private fun animateRange(view: LottieAnimationView, animation: DownloadAnimation, title: String, startFrame: Int, endFrame: Int) {
        Timber.d("animateRange... ${animation.name} startPercent:$startFrame endPercent:$endFrame title:$title")
        val endPercentFrame = animation.frameForPercent(endFrame)
        // If a downloading view already sits between the animation's first frame and the target
        // frame, playback continues from where it is instead of jumping back to the previous
        // percent's frame.
        val startPercentFrame =
            if (shouldResume(view, animation, endPercentFrame)) view.frame else animation.frameForPercent(startFrame)
        // The downloading range starts one frame past the previous progress frame. For example,
        // frames 20 to 25 play 21 to 25, while 20 to 20 gives 21, which is not below 20, so
        // nothing plays.
        val offset = frameOffset(animation)
        val startFrameWithOffset = startPercentFrame + offset
        Timber.d("animateRange... ${animation.name} startFrame:$startFrameWithOffset + endFrame:$endPercentFrame title:$title")

        // Playing needs a non-empty forward range. Otherwise the full range is restored and the
        // view rests on the end frame.
        if (startFrameWithOffset < endPercentFrame) {
            view.setMinAndMaxFrame(startFrameWithOffset, endPercentFrame)
            // playAnimation is queued on the view's message queue, so it starts only after the
            // current configure call has finished.
            view.post { view.playAnimation() }
        } else {
            view.setMinAndMaxFrame(animation.startFrame, animation.endFrame)
            view.setFrame(animation.frameForPercent(endFrame))
        }
    }

    private fun frameOffset(animation: DownloadAnimation) : Int {
        return if (animation == DownloadAnimation.DOWNLOADING) {
            1
        } else {
            0
        }
    }

    private fun shouldResume(view: LottieAnimationView, animation: DownloadAnimation, endPercentFrame: Int) =
        animation == DownloadAnimation.DOWNLOADING && view.frame > animation.startFrame && view.frame < endPercentFrame

    // A newly shown download that is already past 10% jumps straight to its progress instead of animating from zero
    private fun shouldSkipAnimation(previousData: DownloadingIconState?, currentItem: DownloadingIconState, animation: DownloadAnimation, startFrame: Int, endFrame: Int) =
        (isNewAnimation(previousData, currentItem) && animation == DownloadAnimation.DOWNLOADING && startFrame == 0 && endFrame > 10).also {
            // isNewAnimation is part of the test, so a progress update on a view already showing
            // the downloading animation never takes this shortcut. A first show at 40% does.
            Timber.d("shouldSkipAnimation() $it")
        }

    private fun configureColours(view: LottieAnimationView, item: DownloadingIconState, animation: DownloadAnimation, colourStyle: ColourStyle) {
        Timber.d("configureColors() ${animation.name} colour:${item.primaryColour} ${item.title}")

        // DefaultColourStyle uses fixed per-state colours and ignores item.primaryColour.
        val updatedColourMap = when (colourStyle) {
            ColourStyle.DefaultColourStyle -> buildKidsColourMap(animation)
            else -> buildColourMap(animation, item.primaryColour)
        }

        applyColourFilters(view, updatedColourMap)
    }

    /**
     * This compares contentId, not the title, and a null previous state counts as changed.
     */
    private fun hasTitleChanged(previousData: DownloadingIconState?, currentItem: DownloadingIconState) =
        previousData == null || previousData.contentId != currentItem.contentId

    /**
     * A missing previous state counts as a new animation, so a first show always loads the asset.
     */
    private fun isNewAnimation(previousData: DownloadingIconState?, currentItem: DownloadingIconState) =
        (previousData?.animation == null || previousData.animation != currentItem.animation).also {
            Timber.d("isNewAnimation() $it")
        }

    private fun hasPercentChanged(previousData: DownloadingIconState, currentItem: DownloadingIconState) =
        previousData.percent != currentItem.percent

    private fun buildColourMap(animation: DownloadAnimation, primaryColour: Int): List<Pair<String, Int>> {
        val defaultAccent = colourGetter.getColor(R.color.primary_300)

        // Only the outline takes the palette colour; the icon always uses the item's primary
        // colour and the background always uses download_white. The key names are looked up by
        // name inside the Lottie asset.
        val accentColor = when (animation.colour) {
            ColourPalette.PRIMARY_COLOUR -> primaryColour
            ColourPalette.BLANK -> colourGetter.getColor(R.color.download_white)
            ColourPalette.GREY -> colourGetter.getColor(R.color.download_grey)
        }

        return listOf(
            "icon_colour" to primaryColour,
            "outline_colour" to accentColor,
            "background_colour" to colourGetter.getColor(R.color.download_white)
        )
    }

    private fun buildKidsColourMap(animation: DownloadAnimation): List<Pair<String, Int>> {
        // Each layer's colour is chosen per animation state. For example, QUEUED gives a
        // kids_theme icon, a download_grey outline and a download_white background, and states
        // that are not listed fall back to download_white.
        val iconColour = when (animation) {
            DownloadAnimation.INITIALISED -> R.color.kids_downloads_icon_color
            DownloadAnimation.DOWNLOADING, DownloadAnimation.QUEUED, DownloadAnimation.PAUSED, DownloadAnimation.ERROR, DownloadAnimation.DONE_TICK_ICON -> R.color.kids_theme
            else -> R.color.download_white
        }

        val outlineColour = when (animation) {
            DownloadAnimation.LOADING, DownloadAnimation.DOWNLOADING, DownloadAnimation.ERROR -> R.color.kids_theme
            DownloadAnimation.QUEUED -> R.color.download_grey
            else -> R.color.download_white
        }

        val backgroundColour = when (animation) {
            DownloadAnimation.INITIALISED -> R.color.kids_theme
            DownloadAnimation.LOADING -> R.color.kids_downloads_icon_color
            else -> R.color.download_white
        }

        return listOf(
            "icon_colour" to colourGetter.getColor(iconColour),
            "outline_colour" to colourGetter.getColor(outlineColour),
            "background_colour" to colourGetter.getColor(backgroundColour)
        )
    }

    sealed class PlaybackState {
        object StoppedState : PlaybackState()
        object PlayingState : PlaybackState()
    }

    sealed class ColourStyle {
        object DefaultColourStyle : ColourStyle() // i.e Kids colours
        object ThemedColourStyle : ColourStyle()
    }
}
