/*
 * Shows a dialog with a title, a message and two buttons, and it cannot be cancelled. Each button
 * dismisses the dialog and then runs its own callback. The texts and callbacks arrive through the
 * constructor, and onViewCreated binds them to views in the inflated layout. That layout must
 * contain all four views with these ids, or the non-null assertions throw.
 */
package com.selnelix.startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.view.widget.NowTvCustomButton
import de.sky.online.R

class NowTvCustomDialog(
    private val title: String,
    private val message: String,
    private val positiveButton: String,
    private val positiveCallback: () -> Unit,
    private val negativeButton: String,
    private val negativeCallback: () -> Unit
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
        // Retaining the instance keeps the constructor values, which are not saved in arguments,
        // across configuration changes.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_custom_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches cannot close the dialog; only the two buttons can.
        isCancelable = false

        val dialogTitle = requireView().findViewById<CustomTextView>(R.id.dialog_title)!!
        dialogTitle.text = title

        val dialogMessage = requireView().findViewById<CustomTextView>(R.id.dialog_message)!!
        dialogMessage.text = message

        val positiveButtoner = requireView().findViewById<NowTvCustomButton>(R.id.positive_button)!!
        positiveButtoner.text = positiveButton
        // Dismiss runs before the callback, so the callback runs after the dialog has been asked
        // to close.
        requireView().findViewById<NowTvCustomButton>(R.id.positive_button)!!.setOnClickListener {
            dismiss()
            positiveCallback()
        }

        val negativeButtoner = requireView().findViewById<NowTvCustomButton>(R.id.negative_button)!!
        negativeButtoner.text = negativeButton
        requireView().findViewById<NowTvCustomButton>(R.id.negative_button)!!.setOnClickListener {
            dismiss()
            negativeCallback()
        }
    }
}
