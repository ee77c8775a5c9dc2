/*
 * Turns the account's serialised entitlement string into one analytics value. The map-style text
 * is rewritten into quoted form, parsed by Gson into NamedState objects, sorted by name, formatted
 * as lowercase name_state_unknown and joined with pipes. No entitlements gives "none". The
 * constants are exposed through static getters for Java callers.
 */
package com.selnelix.analytics

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selnelix.callbacks.AccountInfo
import com.selnelix.data.model.NamedState
import java.lang.reflect.Type
import java.util.Locale

class AnalyticsKeys {
    companion object EntitlementFormatter {
        private val UNKNOWN_VALUE = "unknown"
        private val PIPE_SEPARATOR: String = "|"
        private val NONE_VALUE: String = "none"
        private val SEPARATOR_UNDERSCORE: String = "_"

        @JvmStatic
        fun getSeparatorUnderscore(): String {
            return SEPARATOR_UNDERSCORE
        }

        @JvmStatic
        fun getUnknownValue(): String {
            return UNKNOWN_VALUE
        }

        @JvmStatic
        fun getPipeSeparator(): String {
            return PIPE_SEPARATOR
        }

        @JvmStatic
        fun getNoneValue(): String {
            return NONE_VALUE
        }

        /**
         * Parse, sort, then join. For example, entries Sport/ACTIVE and Movies/INACTIVE come out
         * as movies_inactive_unknown|sport_active_unknown.
         */
        fun formatAccountEntitlements(accountManager: AccountInfo): String {
            return joinEntitlements(sortEntitlements(parseEntitlements(accountManager.userEntitlement)))
        }

        /**
         * Lowercasing uses the device's default locale, so the same entitlement can format
         * differently under different locales.
         */
        private fun formatEntitlement(entitlement: NamedState): String {
            return (entitlement.name + getSeparatorUnderscore() + entitlement.state + getSeparatorUnderscore() + getUnknownValue()).lowercase(
                Locale.getDefault()
            )
        }

        private fun joinEntitlements(entitlements: List<NamedState>): String {
            return if (entitlements.isNotEmpty()) {
                // A pipe is appended after every element except the last, so a single entitlement
                // yields no separator.
                entitlements.foldIndexed("") { index, acc, entitlement ->
                    acc + formatEntitlement(entitlement) + if (index < entitlements.size - 1) getPipeSeparator() else ""
                }
            } else {
                getNoneValue()
            }
        }

        private fun sortEntitlements(entitlements: List<NamedState>): List<NamedState> {
            // sortedBy returns a new list and is stable for equal names. The comparison is
            // case-sensitive, so uppercase names sort before lowercase ones.
            return entitlements.sortedBy { it.name }
        }

        private fun parseEntitlements(serialised: String?): List<NamedState> {
            // Null or empty input gives an empty list, which joinEntitlements turns into "none".
            return if (!serialised.isNullOrEmpty()) {
                // Worked trace: [{name=Sport, state=ACTIVE}] becomes [{"name"="Sport",
                // "state"="ACTIVE"}]. Between two entries, the comma step produces }", "{ and the
                // last replace restores it to }, {.
                val entitlementType: Type = object : TypeToken<List<NamedState>>() {}.type
                // Quotes keys and values of the map-style string so that it parses as JSON
                return Gson().fromJson(
                    serialised.replace("{", "{\"")
                        .replace("=", "\"=\"")
                        .replace(", ", "\", \"")
                        .replace("}", "\"}")
                        .replace("}\", \"{", "}, {"), entitlementType
                )
            } else emptyList()
        }
    }
}
