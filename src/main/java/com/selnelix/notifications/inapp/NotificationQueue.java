/*
 * Holds pending in-app notification items and, on a fixed timer, offers the oldest item still not
 * dismissed on the main thread. add ignores items with empty messages and items whose key is
 * already present. Dismissed items are pruned before each poll. Each tick reads the list again, so
 * the head item is emitted on every tick until the viewer dismisses it.
 */
package com.selnelix.notifications.inapp;

import android.text.TextUtils;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class NotificationQueue<T extends NotificationItem> implements NotificationSource.Provider<T> {

    /**
     * Insertion order is display order, and every access in this class goes through this queue's
     * lock.
     */
    protected List<T> items = new ArrayList<>();
    private Observable<Long> timer;

    public NotificationQueue(int showingDelay) {
        // interval waits showingDelay milliseconds before the first tick and repeats at that
        // period; each get() subscription starts its own timer.
        timer = Observable.interval(showingDelay, TimeUnit.MILLISECONDS);
    }

    @Override
    public Observable<T> get() {
        // Each tick copies the list on io, drops empty copies and emits the head. For example,
        // after items A then B are added, every tick emits A until A is dismissed, then B.
        return timer
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((Function) ((Function<Long, ObservableSource>) this::poll))
                .filter((Predicate<List>) NotificationQueue::isNotEmpty)
                .flatMap((Function) ((Function<List, ObservableSource>) NotificationQueue::firstOf))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private ObservableSource poll(Long v) {
        return Observable.fromCallable((Callable<List>) this::snapshot);
    }

    /**
     * Dismissed items are pruned before reading. The list that is returned is a copy, not the live
     * list.
     */
    private synchronized List snapshot() {
        removeDismissed();
        return new ArrayList<>(items);
    }

    private static boolean isNotEmpty(List list) {
        return list.size() > 0;
    }

    private static ObservableSource firstOf(List list) {
        // Only the first item is emitted, and the rest wait for later ticks.
        return Observable.just(list.get(0));
    }

    public synchronized void add(final T item) {
        if (TextUtils.isEmpty(item.getMessage())) {
            return;
        }
        if (!contains(item)) {
            items.add(item);
        }
    }

    protected synchronized void removeDismissed() {
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            if (item.isDismissed()) {
                iterator.remove();
            }
        }
    }

    private synchronized boolean contains(T item) {
        for (T other : items) {
            // Duplicates are judged by key alone, so of two items with the same key but different
            // messages the first one stays.
            if (other.key().equals(item.key())) {
                return true;
            }
        }
        return false;
    }
}
