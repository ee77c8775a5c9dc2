/*
 * Runs a full-screen four-slot keypad for the parental PIN and acts as the passive view for
 * ParentalPinPresenter. Digit and back taps go to the presenter, which calls back through
 * PinContract.View to draw digits or dots, show the error card, shake the slots or schedule a
 * reset. The presenter is built in onActivityCreated after the views are wired, and it must exist
 * before saved state is restored or the forgotten-PIN URL is fetched. On a valid PIN the
 * activity's own intent, now carrying the validity flag and the PIN, is returned as a RESULT_OK
 * result and the activity finishes. The entered PIN and the error flag are kept in the saved-state
 * bundle across recreation.
 */
package com.selnelix.player.pin

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.selnelix.ServiceLocator
import com.selnelix.common.BaseRxFragment
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.domain.parentalpin.usecase.ConfigUseCaseImpl
import com.selnelix.domain.parentalpin.usecase.ParentalPinUseCaseImpl
import com.selnelix.services.ReactModules

import de.sky.online.R

/**
 * Full-screen keypad for entering the parental PIN.
 */
class ParentalPinFragment : BaseRxFragment(), View.OnClickListener, PinContract.View {

    /**
     * Posts resetRunnable for resetAfterDelay; cancelDelayedReset must remove callbacks through
     * this same handler.
     */
    private val handler = Handler()
    /**
     * Lazy, so the AnimatorSet is created on first use; the animatorSet getter shares it between
     * runShakeAnimation and resetPin, letting resetPin cancel a running shake.
     */
    private val animatorSetLazy = lazy { AnimatorSet() }

    private lateinit var presenter: ParentalPinPresenter
    /**
     * Slot index i holds textViewPin(i+1) and its underline, matching the 0-based pinIndex the
     * presenter passes; it is filled in setupViews, so view callbacks before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var pinItemList: List<PinIem>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_parental_pin, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        configureWindow()
        setupViews()
        // The presenter is created only while a context is available; the fragment's
        // disposableWrapper is passed to it.
        context?.let {
            presenter = ParentalPinPresenter(
                this,
                ParentalPinUseCaseImpl(
                    ServiceLocator.provideParentalPinRepository(it)
                ),
                ConfigUseCaseImpl(
                    ServiceLocator.provideContentRemoteSource()
                ),
                disposableWrapper
            )
        }

        // Runs only on recreation; a missing PIN key falls back to an empty string, and the second
        // argument is the value saved from isPinVisible.
        savedInstanceState?.let {
            presenter.restorePin(it.getString(KEY_PIN, ""), it.getBoolean(KEY_ERROR_STATE))
        }
        // Called on every activity creation, rotation included; the result comes back through
        // setForgottenPinUrl.
        presenter.fetchForgottenPinUrl()
    }

    private fun configureWindow() {
        activity?.run {
            // With the flag also used as the mask, fullscreen is switched on and other window
            // flags stay unchanged.
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // The on-screen keypad replaces typing, so the system keyboard is kept hidden.
            this.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
        }
    }

    private fun setupViews() {
        pinItemList = listOf(
            PinIem(
                requireView().findViewById(R.id.textViewPin1),
                requireView().findViewById(R.id.view_pin_underline1)
            ),
            PinIem(
                requireView().findViewById(R.id.textViewPin2),
                requireView().findViewById(R.id.view_pin_underline2)
            ),
            PinIem(
                requireView().findViewById(R.id.textViewPin3),
                requireView().findViewById(R.id.view_pin_underline3)
            ),
            PinIem(
                requireView().findViewById(R.id.textViewPin4),
                requireView().findViewById(R.id.view_pin_underline4)
            )
        )
        // All ten digit buttons and the back button share onClick.
        requireView().findViewById<CustomTextView>(R.id.btn0).setOnClickListener(this)
        requireView().findViewById<CustomTextView>(R.id.btn1).setOnClickListener(this)
        requireView().findViewById<CustomTextView>(R.id.btn2).setOnClickListener(this)
        requireView().findViewById<CustomTextView>(R.id.btn3).setOnClickListener(this)
        requireView().findViewById<CustomTextView>(R.id.btn4).setOnClickListener(this)
        requireView().findViewById<CustomTextView>(R.id.btn5).setOnClickListener(this)
        requireView().findViewById<CustomTextView>(R.id.btn6).setOnClickListener(this)
        requireView().findViewById<CustomTextView>(R.id.btn7).setOnClickListener(this)
        requireView().findViewById<CustomTextView>(R.id.btn8).setOnClickListener(this)
        requireView().findViewById<CustomTextView>(R.id.btn9).setOnClickListener(this)
        requireView().findViewById<AppCompatImageButton>(R.id.btnBack).setOnClickListener(this)
        // Chooses the title string array by device type and orientation, e.g. a tablet in
        // landscape gets label_pin_title_tablet_landscape.
        val labelPinTitle: Int = if (resources.getBoolean(R.bool.is_phone)) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                R.array.label_pin_title_landscape
            } else {
                R.array.label_pin_title
            }
        } else {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                R.array.label_pin_title_tablet_landscape
            } else {
                R.array.label_pin_title_tablet_portrait
            }
        }
        // The localised label is a format string into which the certificate extra is substituted;
        // when the label is null the title is left as inflated.
        ReactModules.getLocaliser().getLabel(resources, labelPinTitle)?.let {
            requireView().findViewById<CustomTextView>(R.id.btn_line2_right)
                .text = String.format(it, activity?.intent?.getStringExtra(EXTRA_CERT))
        }

        requireView().findViewById<AppCompatImageButton>(R.id.pinBackButton).setOnClickListener {
            presenter.onCancel()
        }

        requireView().findViewById<CustomTextView>(R.id.textViewForgottenPin).setOnClickListener {
            presenter.openForgottenPinUrl()
        }

        requireView().findViewById<CustomTextView>(R.id.textViewForgottenPinUrl).setOnClickListener {
            presenter.openForgottenPinUrl()
        }

        // Setting y parks the error card above its layout position through translationY;
        // showErrorCard animates translationY back to 0 and resetPin sends it back to -500.
        requireView().findViewById<ConstraintLayout>(R.id.cardview_error).run { y = -500f }
    }

    override fun onPinValid() {
        activity?.apply {
            // The launching intent is reused as the result, so the caller gets its own extras back
            // along with the validity flag and the PIN.
            this.intent.apply {
                putExtra(EXTRA_IS_VALID_PIN, true)
                putExtra(EXTRA_RESULT_PIN_KEY, presenter.getPin())
            }.also {
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        }
    }

    override fun closeScreen() {
        activity?.finish()
    }

    override fun showErrorCard() {
        // Fades the card in and slides it to its layout position with the default
        // ViewPropertyAnimator duration.
        requireView().findViewById<ConstraintLayout>(R.id.cardview_error)
            .animate()
            .alpha(1f)
            .translationY(0f)
    }

    override fun shakePinViews() {
        runShakeAnimation()
    }

    private fun runShakeAnimation() {
        // Each slot moves through the SHAKE_OFFSETS keyframes on translationX, spread evenly over
        // the 600 ms set below, so the swings shrink toward 0.
        val pin1 = ObjectAnimator.ofFloat(
            requireView().findViewById<CustomTextView>(R.id.textViewPin1),
            "translationX",
            *SHAKE_OFFSETS
        )
        val pin2 = ObjectAnimator.ofFloat(
            requireView().findViewById<CustomTextView>(R.id.textViewPin2),
            "translationX",
            *SHAKE_OFFSETS
        )
        val pin3 = ObjectAnimator.ofFloat(
            requireView().findViewById<CustomTextView>(R.id.textViewPin3),
            "translationX",
            *SHAKE_OFFSETS
        )
        val pin4 = ObjectAnimator.ofFloat(
            requireView().findViewById<CustomTextView>(R.id.textViewPin4),
            "translationX",
            *SHAKE_OFFSETS
        )
        animatorSet.apply {
            playTogether(pin1, pin2, pin3, pin4)
            duration = 600L
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    override fun openUrl(url: String) {
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).run { startActivity(this) }
    }

    override fun resetPin() {
        // Stops any shake first so the slots are not still moving while they are cleared.
        animatorSet.cancel()
        // Null-safe, so a reset that runs after the view is gone skips the card animation.
        view?.findViewById<ConstraintLayout>(R.id.cardview_error)
            ?.animate()
            ?.alpha(0f)
            ?.translationY(-500f)
        // Clears the text in all four slots but leaves the underline colours and padding as they
        // were, then has the presenter clear its stored digits.
        pinItemList.forEach { it.pinText.text = "" }
        presenter.clearPin()
    }

    /**
     * Shows a plain digit: it removes the dot's bottom padding and turns the underline white.
     */
    override fun setPinText(charSequence: CharSequence, pinIndex: Int) {
        val text: TextView
        val underline: View
        with(pinItemList[pinIndex]) {
            text = pinText
            underline = this.underline
        }
        text.setPadding(0, 0, 0, 0)
        text.text = charSequence
        underline.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
    }

    /**
     * Empties one slot and puts its underline back to the unselected colour.
     */
    override fun clearPinDigit(pinIndex: Int) {
        val text: TextView
        val underline: View
        with(pinItemList[pinIndex]) {
            text = pinText
            underline = this.underline
        }
        text.text = ""
        underline.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.pin_underline_unselected_color,
                null
            )
        )
    }

    /**
     * Masks a slot with a dot by replacing a single space with an ImageSpan of the ellipse
     * drawable, lifted by bottom padding; nothing happens when detached.
     */
    override fun showEllipse(pinIndex: Int) {
        context?.let {
            val text: TextView
            val underline: View
            with(pinItemList[pinIndex]) {
                text = pinText
                underline = this.underline
            }
            text.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.pin_ellipse_padding_bottom))
            text.text = SpannableStringBuilder()
                .append(
                    " ",
                    ImageSpan(it, R.drawable.ellipse_white),
                    0
                )
            underline.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.pin_underline_unselected_color,
                    null
                )
            )
        }
    }

    /**
     * The range is inclusive, so pinValue is the index of the last filled slot, e.g. 2 fills slots
     * 0, 1 and 2; values above 3 run past pinItemList. Underlines are not touched.
     */
    override fun showFilledPins(pinValue: Int) {
        for (i in 0..pinValue) {
            context?.let { context ->
                with(pinItemList[i]) {
                    pinText.setPadding(
                        0,
                        0,
                        0,
                        resources.getDimensionPixelSize(R.dimen.pin_ellipse_padding_bottom)
                    )
                    pinText.text = SpannableStringBuilder()
                        .append(
                            " ",
                            ImageSpan(context, R.drawable.ellipse_white),
                            0
                        )
                }
            }
        }
    }

    /**
     * After the delay, resetRunnable calls resetPin on the handler's thread.
     */
    override fun resetAfterDelay(delay: Long) {
        handler.postDelayed(resetRunnable, delay)
    }

    override fun cancelDelayedReset() {
        handler.removeCallbacks(resetRunnable)
    }

    override fun setForgottenPinUrl(url: String) {
        requireView().findViewById<CustomTextView>(R.id.textViewForgottenPinUrl)
            .text = url
    }

    /**
     * Sends each digit to the presenter as a one-character string and maps btnBack to delete;
     * other ids are ignored, because pinBackButton and the forgotten-PIN views have their own
     * listeners.
     */
    override fun onClick(button: View) {
        when (button.id) {
            R.id.btn0 -> presenter.onDigitEntered("0")
            R.id.btn1 -> presenter.onDigitEntered("1")
            R.id.btn2 -> presenter.onDigitEntered("2")
            R.id.btn3 -> presenter.onDigitEntered("3")
            R.id.btn4 -> presenter.onDigitEntered("4")
            R.id.btn5 -> presenter.onDigitEntered("5")
            R.id.btn6 -> presenter.onDigitEntered("6")
            R.id.btn7 -> presenter.onDigitEntered("7")
            R.id.btn8 -> presenter.onDigitEntered("8")
            R.id.btn9 -> presenter.onDigitEntered("9")
            R.id.btnBack -> presenter.onDelete()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both values are read back in onActivityCreated and passed to restorePin.
        outState.putString(KEY_PIN, presenter.getPin())
        outState.putBoolean(KEY_ERROR_STATE, presenter.isPinVisible())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is disposed only when the fragment itself is destroyed, not when its view
        // is torn down.
        presenter.dispose()
    }

    private val animatorSet: AnimatorSet
        get() = animatorSetLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * KEY_PIN and KEY_ERROR_STATE are saved-state keys; the EXTRA_ values are intent extra
         * names shared with the launching activity.
         */
        private const val KEY_PIN = "PIN"
        private const val KEY_ERROR_STATE = "ERROR_STATE"
        private const val EXTRA_CERT = "certificate"
        private const val EXTRA_IS_VALID_PIN = "IS_VALID_PIN"
        private const val EXTRA_RESULT_PIN_KEY = "RESULT_PIN_KEY"

        // Horizontal offsets of the wrong-PIN shake animation
        private val SHAKE_OFFSETS = floatArrayOf(0f, 65f, -65f, 65f, -65f, 15f, -15f, 6f, -6f, 0f)
    }

    /**
     * A single instance, so removeCallbacks matches the runnable that postDelayed queued.
     */
    private val resetRunnable = Runnable { resetPin() }

    /**
     * Pairs one slot's text view with its underline so both can be updated by index.
     */
    data class PinIem(val pinText: TextView, val underline: View)
}
