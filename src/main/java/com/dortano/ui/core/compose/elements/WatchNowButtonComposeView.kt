/*
 * Renders a watch-now Compose button in primary, premium or secondary style and fills its text and
 * accessibility description from Labels. Label setters resolve strings by resource id, by key or
 * from a LabelKey, substitute season and episode numbers into placeholders, and write the results
 * to the view's text and contentDescription state. Render then reads that state together with the
 * variant. Labels must be assigned before any label setter runs, while variant calls can come in
 * any order.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.ButtonLabel.LabelKey
import com.dortano.ui.design.components.button.primaryButton
import com.dortano.ui.design.components.button.premiumButton
import com.dortano.ui.design.components.button.secondaryButton
import com.dortano.ui.labels.Labels
import icons.IconSizes

@Instrumented
internal class WatchNowButtonComposeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LegacyComposeView(context, attributeSet, defStyleAttr) {

    companion object

    private var variant: ButtonVariant by mutableStateOf(ButtonVariant.DEFAULT)

    internal lateinit var labels: Labels

    /**
     * Null input stays null, so applyLabels leaves the old value in place; "S{SEASON} E{EPISODE}"
     * with 2 and 5 gives "S2 E5".
     */
    private fun String?.formatSeasonEpisode(
        season: Int,
        episode: Int,
    ): String? = this
        ?.replace("{SEASON}", season.toString())
        ?.replace("{EPISODE}", episode.toString())

    /**
     * Replaces the percent-prefixed form as a whole; running the version 1 formatter on
     * "%{SEASON}" with 2 would leave "%2", which is why the two versions are kept apart.
     */
    private fun String?.formatSeasonEpisodePercent(
        season: Int,
        episode: Int,
    ): String? = this
        ?.replace("%{SEASON}", season.toString())
        ?.replace("%{EPISODE}", episode.toString())

    // Version 1 labels use "{SEASON}"/"{EPISODE}" placeholders, other versions use "%{SEASON}"/"%{EPISODE}".
    private fun applyLabels(
        label: String?,
        accessibilityLabel: String?,
        season: Int,
        episode: Int,
        labelVersion: Int = 1,
    ) {
        // Any version other than exactly 1, including 0, takes the percent branch; a placeholder
        // that the chosen branch does not match stays in the shown text.
        if (labelVersion == 1) {
            label.formatSeasonEpisode(season, episode)?.let { setText(it) }
            accessibilityLabel.formatSeasonEpisode(season, episode)?.let { contentDescription.value = it }
        } else {
            label.formatSeasonEpisodePercent(season, episode)?.let { setText(it) }
            accessibilityLabel.formatSeasonEpisodePercent(season, episode)?.let { contentDescription.value = it }
        }
    }

    fun setSecondaryDarkVariant() {
        variant = ButtonVariant.SECONDARY_DARK
    }

    fun setLabelsByResId(
        @StringRes stringResId: Int,
        @StringRes accessibilityStringResId: Int,
        season: Int,
        episode: Int,
        labelVersion: Int = 1,
    ) {
        applyLabels(
            label = labels.getString(stringResId),
            accessibilityLabel = labels.getString(accessibilityStringResId),
            season = season,
            episode = episode,
            labelVersion = labelVersion,
        )
    }

    fun setLabelsByKey(
        labelKey: String,
        accessibilityLabelKey: String,
        season: Int,
        episode: Int,
    ) {
        // No labelVersion is passed here, so key-based labels always use the version 1 placeholder
        // form.
        applyLabels(
            label = labels.getStringForKey(labelKey),
            accessibilityLabel = labels.getStringForKey(accessibilityLabelKey),
            season = season,
            episode = episode,
        )
    }

    fun setPremiumVariant() {
        variant = ButtonVariant.PREMIUM
    }

    fun setPrimaryVariant() {
        variant = ButtonVariant.PRIMARY
    }

    fun setLabelString(labelKey: LabelKey) {
        // Resource keys go through labels while text keys are used as they are, with no
        // placeholder substitution.
        val label = when (labelKey) {
            is LabelKey.ResourceLabelKey -> labels.getString(labelKey.resId)
            is LabelKey.TextLabelKey -> labelKey.text
        }
        setText(label)
        // The same string serves as the accessibility description, replacing any earlier one.
        contentDescription.value = label
    }

    @Composable
    override fun Render() {
        val clickListener by onClick

        when (variant) {
            ButtonVariant.PRIMARY -> {
                primaryButton(
                    clickListener,
                    _text.value,
                    contentDescription.value,
                    modifier,
                    enabled.value,
                    IconSizes.watchNowIcon,
                )
            }

            // Unlike the other branches, the premium button gets no icon size.
            ButtonVariant.PREMIUM -> {
                premiumButton(
                    clickListener,
                    _text.value,
                    contentDescription.value,
                    modifier,
                    enabled.value,
                )
            }

            else -> {
                // DEFAULT and SECONDARY_DARK both end here.
                secondaryButton(
                    clickListener,
                    _text.value,
                    contentDescription.value,
                    modifier,
                    enabled.value,
                    IconSizes.watchNowIcon,
                )
            }
        }
    }
}
