/*
 * Shows volume and brightness bars with icons during a swipe gesture and fades them out when the
 * gesture ends. On attach, the view registers as a lifecycle observer and collects the presenter's
 * brightness and sound state flows. An active state shows the matching bar and icon with its value
 * clamped to 0..1, and an inactive state runs an alpha-to-zero animation. Brightness is applied to
 * the hosting Activity window's screenBrightness and reset to the system default on detach. The
 * presenter has to be assigned before the view is attached, since attaching reads it, and it is
 * released when the lifecycle is destroyed.
 */
package com.dortano.player.ui.gestures.slide.brightnessSound

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import com.dortano.ui.core.extensions.collectIn
import databinding.BrightnessSoundViewBinding
import icons.VolumeIconResources

class BrightnessSoundPlayerSwipeControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseBrightnessSoundPlayerSwipeControlsView(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    lateinit var presenter: BrightnessSoundSwipeControlsPresenter

    /**
     * The layout is inflated with attachToParent true, so its views are children of this view from
     * construction onward.
     */
    private val binding =
        BrightnessSoundViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This is looked up from the view tree on every read, and the non-null cast throws when no
     * owner is set, so it is only usable while the view is attached.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = ViewTreeLifecycleOwner.get(this) as LifecycleOwner

    /**
     * The animator runs from the view's current alpha to the target, so a view that is already
     * hidden stays at 0.
     */
    private fun createAlphaAnimator(view: View, value: Float): ValueAnimator {
        return ObjectAnimator.ofFloat(view, View.ALPHA, value)
    }

    private fun getSoundComponentsToHide(): List<ValueAnimator> {
        val progressBar = binding.soundProgressBar
        val icon = binding.soundIcon
        val animators = listOf(
            createAlphaAnimator(progressBar, 0f),
            createAlphaAnimator(icon, 0f)
        )
        return animators
    }

    private fun getBrightnessComponentsToHide(): List<ValueAnimator> {
        val progressBar = binding.brightnessProgressBar
        val icon = binding.brightnessIcon
        return listOf(
            createAlphaAnimator(progressBar, 0f),
            createAlphaAnimator(icon, 0f)
        )
    }

    /**
     * Both views fade together with the AnimatorSet's default duration, and a duration of 0 jumps
     * straight to the end value.
     */
    private fun playHideAnimations(animators: List<ValueAnimator>, useInstantDuration: Boolean) {
        AnimatorSet().apply {
            playTogether(animators)
            if (useInstantDuration) {
                duration = 0
            }
        }.apply {
            start()
        }
    }

    private fun hideSoundComponents(useInstantDuration: Boolean) {
        val animators = getSoundComponentsToHide()
        playHideAnimations(animators, useInstantDuration)
    }

    private fun hideBrightnessComponents(useInstantDuration: Boolean) {
        val animators = getBrightnessComponentsToHide()
        playHideAnimations(animators, useInstantDuration)
    }

    private fun setVolumeProgress(currentVolumeProgress: Float) {
        with(binding) {
            // Alphas go back to 1 to undo any earlier fade-out before the new value is shown.
            soundProgressBar.alpha = 1f
            soundIcon.alpha = 1f
            // Muted icon at zero volume, falling back to the regular icon
            soundIcon.setBackgroundResource(
                VolumeIconResources.mutedIcon.takeIf { currentVolumeProgress == 0f }
                    ?: VolumeIconResources.defaultIcon
            )
            // The 0..1 value is scaled to 0..100, so 0.456f becomes 45 because toInt truncates.
            soundProgressBar.progress = (currentVolumeProgress * 100f).toInt()
        }
    }

    /**
     * Wrapper contexts are unwrapped down to the Activity, and if none is found nothing happens;
     * BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting.
     */
    private fun resetScreenBrightness() {
        var baseContext = this.context
        while (baseContext is ContextWrapper && baseContext !is Activity) {
            baseContext = baseContext.baseContext
        }
        val context = baseContext as? Activity
        context?.let {
            // Reassigning the attributes to the window is what makes it apply the changed value.
            it.window.attributes = it.window.attributes.apply {
                screenBrightness =
                    WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            }
        }
    }

    /**
     * This uses the same unwrapping as resetScreenBrightness, and the views only update when an
     * Activity is found.
     */
    private fun setBrightness(currentLevel: Float) {
        var baseContext = this.context
        while (baseContext is ContextWrapper && baseContext !is Activity) {
            baseContext = baseContext.baseContext
        }
        val context = baseContext as? Activity
        context?.let {
            it.window.attributes = it.window.attributes.apply {
                screenBrightness = currentLevel
            }
            updateBrightnessViews(currentLevel)
        }
    }

    private fun updateBrightnessViews(volatileBrightness: Float) {
        with(binding) {
            brightnessProgressBar.alpha = 1f
            // Icon opacity follows the level, so at 0.2 brightness the icon is 20% opaque while
            // the bar stays fully visible.
            brightnessIcon.alpha = volatileBrightness
            brightnessProgressBar.progress = (volatileBrightness * 100f).toInt()
        }
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleOwner.lifecycle.addObserver(this)
        collectIn(presenter.brightnessState, lifecycleOwner, ::handleBrightnessState)
        collectIn(presenter.soundState, lifecycleOwner, ::handleSoundState)
    }

    /**
     * The presenter is released only on lifecycle destroy, not when the view detaches.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        presenter.release()
    }

    /**
     * System brightness is restored first, so the gesture's override does not outlive this view.
     */
    override fun onDetachedFromWindow() {
        resetScreenBrightness()
        super.onDetachedFromWindow()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        presenter.onPause()
    }


    private fun handleSoundState(it: BrightnessSoundSliderProgressHandler.PlayerSliderProgressState) {
        if (it.isActive) {
            // Out-of-range values are clamped, so 1.3f shows as full volume with progress 100.
            setVolumeProgress(it.value.coerceIn(0f..1f))

        } else {
            // A null or false isVisible hides at once, and only true gives the animated fade.
            val useInstantDuration = it.isVisible != true
            hideSoundComponents(useInstantDuration)
        }
    }

    private fun handleBrightnessState(it: BrightnessSoundSliderProgressHandler.PlayerSliderProgressState) {
        if (it.isActive) {
            setBrightness(it.value.coerceIn(0f..1f))
        } else {
            val useInstantDuration = it.isVisible != true
            hideBrightnessComponents(useInstantDuration)
        }
    }
}
