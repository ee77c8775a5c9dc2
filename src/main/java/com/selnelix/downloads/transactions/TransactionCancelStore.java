package com.selnelix.downloads.transactions;

import android.content.SharedPreferences;

import com.selnelix.downloads.transactions.cancel.CancelSummary;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>This class is used for pending cancels.</p>
 */
public class TransactionCancelStore {

    private static final String PREF_TRANSACTIONS_TO_BE_CANCELLED = "TRANSACTIONS_TO_BE_CANCELLED";

    private final SharedPreferences prefs;

    public TransactionCancelStore(final SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Null ids are ignored and an id already stored is not duplicated. commit writes
     * synchronously, so the id is stored when this returns.
     */
    public void addCancelled(final String id) {
        if (id == null) return;

        final Set<String> set = getCancelledSet();
        final SharedPreferences.Editor editor = openEditor();
        set.add(id);

        editor.putStringSet(PREF_TRANSACTIONS_TO_BE_CANCELLED, set);
        editor.commit();
    }

    /**
     * A null list is ignored; the ids are merged into the stored set.
     */
    public void addAllCancelled(final List<String> ids) {
        if (ids == null) return;

        final Set<String> set = getCancelledSet();
        final SharedPreferences.Editor editor = openEditor();
        set.addAll(ids);

        editor.putStringSet(PREF_TRANSACTIONS_TO_BE_CANCELLED, set);
        editor.commit();
    }

    private SharedPreferences.Editor openEditor() {
        return prefs.edit();
    }

    /**
     * False when nothing was ever stored, since the default is an empty set.
     */
    public boolean hasPendingCancels() {
        return !prefs.getStringSet(PREF_TRANSACTIONS_TO_BE_CANCELLED, Collections.emptySet()).isEmpty();
    }

    /**
     * @param cancelSummary represents the results of a batch cancel
     * @return completes once the successfully cancelled ids have been removed
     */
    public b_2 completeCancellations(final CancelSummary cancelSummary) {
        // Only successful ids are removed; failed ones stay stored, so hasPendingCancels stays
        // true for them.
        final Set<String> successIds = cancelSummary.getSuccessIds();
        // Null means there is nothing to remove, so the store is left as it is.
        if (successIds == null) {
            return Completable.b();
        }

        return Single.b(successIds)
                .a((Function<Set<String>, SingleSource<Boolean>>) s -> removeCancelledAsync(s))
                .d();
    }

    private Single<Boolean> removeCancelledAsync(final Set<String> ids) {
        return Single.b(() -> removeCancelled(ids));
    }

    /**
     * Ids not in the stored set are skipped. Always returns true; the value only marks that the
     * write has finished.
     */
    private Boolean removeCancelled(final Set ids) {
        final Set<String> cancelledSet = getCancelledSet();
        if (cancelledSet == null || ids == null) {
            return true;
        }

        for (final String id : (Set<String>) ids) {
            if (cancelledSet.contains(id)) {
                cancelledSet.remove(id);
            }
        }
        saveCancelled(cancelledSet);
        return true;
    }

    private void saveCancelled(final Set<String> cancelledSet) {
        final SharedPreferences.Editor editor = openEditor();
        editor.putStringSet(PREF_TRANSACTIONS_TO_BE_CANCELLED, cancelledSet);
        editor.commit();
    }

    private Set<String> getCancelledSet() {
        // Copied, as the set returned by the preferences must not be modified
        return new HashSet<>(prefs.getStringSet(PREF_TRANSACTIONS_TO_BE_CANCELLED, new HashSet<>()));
    }

    /**
     * Order is unspecified, as it comes from a HashSet copy.
     */
    public List<String> getCancelledList() {
        final List<String> items = new ArrayList<>();
        items.addAll(getCancelledSet());
        return items;
    }

}
