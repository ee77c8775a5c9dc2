/*
 * Renders each sign-up state onto the fragment's form: localised field errors, loading state, a
 * rebuilt list of validation rows and the terms checkbox. Text the user typed is not written, only
 * the decorations around it change.
 */
package com.ralvolin.ui.iap.signup

import android.view.View
import com.ralvolin.ui.common.localised.LocalisedValidation
import databinding.FragmentSignupBinding
import de.sky.online.R
import kotlinx.coroutines.flow.FlowCollector

internal class SignUpStateCollector(private val fragment: SignUpFragment) : FlowCollector<SignUpState> {
    override suspend fun emit(value: SignUpState) {
        val binding: FragmentSignupBinding = fragment.binding.content
        val firstNameError = fragment.reactLocaliser.localise(fragment.resources, value.firstNameError)
        val firstName = fragment.reactLocaliser.localise(fragment.resources, R.array.label_signup_fname)
        // The localised error is a format pattern whose argument is the localised field label, so
        // one message can name either the first or the last name field.
        binding.firstNameLayout.error = String.format(firstNameError, firstName)
        val lastNameError = fragment.reactLocaliser.localise(fragment.resources, value.lastNameError)
        val lastName = fragment.reactLocaliser.localise(fragment.resources, R.array.label_signup_lname)
        binding.lastNameLayout.error = String.format(lastNameError, lastName)
        // Email and password errors are shown as localised, with no label substituted.
        binding.emailLayout.error = fragment.reactLocaliser.localise(fragment.resources, value.emailError)
        binding.passwordLayout.error = fragment.reactLocaliser.localise(fragment.resources, value.passwordError)
        // While loading, submit is disabled and the spinner shows; otherwise the spinner is GONE
        // and takes no layout space.
        binding.submitButton.isEnabled = !value.isLoading
        fragment.binding.waitingSpinner.visibility = if (value.isLoading) View.VISIBLE else View.GONE
        // Rows are cleared first so repeated emissions do not stack duplicates; each validation
        // gets a freshly built view.
        binding.validationsContainer.removeAllViews()
        value.validations.forEach {
            LocalisedValidation(fragment.requireContext()).apply {
                setLocalisedText(it.messageId)
                setState(it.state)
            }.also {
                binding.validationsContainer.addView(it)
            }
        }
        binding.termsCheckbox.isChecked = value.isTermsChecked
    }
}
