/*
 * Builds one analytics string from the account's entitlement JSON. It parses the JSON into
 * EntitlementPass objects, sorts them by name and joins one lowercase key per pass. Missing, empty
 * or unparseable JSON yields an empty list, so the result is "none" rather than an exception.
 */
package com.selnelix.analytics

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import account.AccountManager
import entitlement.EntitlementPass
import timber.log.Timber
import java.util.Locale

/**
 * A helper class to construct various entitlement related strings for Analytics
 */
object AnalyticsEntitlementsHelper {
    private const val unknownValue = "unknown"
    private const val noneValue = "none"
    private const val fieldSeparator = "_"
    private const val passSeparator = "|"

    class EntitlementComparator : Comparator<EntitlementPass> {
        override fun compare(
            o1: EntitlementPass,
            o2: EntitlementPass,
        ): Int {
            // compareValues places a null name before any non-null name.
            return compareValues(o1.name, o2.name)
        }
    }

    private fun parseEntitlements(
        gson: Gson,
        entitlements: String?,
    ): List<EntitlementPass> {
        if (entitlements.isNullOrEmpty()) return emptyList()
        // The anonymous TypeToken subclass keeps the List element type, which Gson needs to build
        // EntitlementPass items instead of generic maps.
        val listType = object: TypeToken<List<EntitlementPass>>() { }.type
        return runCatching {
            gson.fromJson(entitlements, listType)
        }.getOrElse { throwable ->
            Timber.e(throwable, "convertEntitlementsFromString - failed to deserialize entitlement string: '$entitlements'")
            emptyList()
        }
    }

    /**
     * A pass named "Gold" with status ACTIVE gives "gold_active_unknown"; the third field is
     * always the literal unknown.
     */
    private fun passKey(pass: EntitlementPass) = "${pass.name}${fieldSeparator}${pass.status}${fieldSeparator}$unknownValue".lowercase(Locale.getDefault())

    private fun joinPasses(passes: List<EntitlementPass>): String {
        if (passes.isEmpty()) {
            return noneValue
        }
        // The separator goes only between items, so two passes give "a_x_unknown|b_y_unknown" with
        // no trailing bar.
        return passes.foldIndexed("") { index, acc, pass ->
            acc + passKey(pass) + if (index < passes.size - 1) passSeparator else ""
        }
    }

    private fun sortPasses(passes: List<EntitlementPass>): List<EntitlementPass> {
        // Sorting a copy leaves the parsed list untouched, and sortWith is stable, so passes with
        // equal names keep their parse order.
        val sortedPasses: MutableList<EntitlementPass> = ArrayList(passes)
        sortedPasses.sortWith(EntitlementComparator())
        return sortedPasses
    }

    fun formatEntitlements(
        gson: Gson,
        accountManager: AccountManager,
    ) = joinPasses(
        sortPasses(
            parseEntitlements(
                gson = gson,
                entitlements = accountManager.entitlements,
            ),
        ),
    )
}
