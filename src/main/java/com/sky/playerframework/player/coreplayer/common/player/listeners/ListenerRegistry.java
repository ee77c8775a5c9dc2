/*
 * Keeps listeners through weak references, so registering an object does not keep it alive, and
 * hands each live listener to an EventAction. Every operation first purges references whose
 * targets have been collected. Membership is by identity, so add ignores null and ignores an
 * object that is already present.
 */
package com.sky.playerframework.player.coreplayer.common.player.listeners;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ListenerRegistry {
    protected List<WeakReference<Object>> listeners = Collections.synchronizedList(new ArrayList<WeakReference<Object>>());

    public void add(Object listener) {
        purgeCollectedRefs();
        if (listener != null) {
            if (indexOf(this.listeners, listener) == -1) {
                WeakReference ref = new WeakReference(listener);
                this.listeners.add(ref);
            }
        }
    }

    public void remove(Object listener) {
        purgeCollectedRefs();
        synchronized (this.listeners) {
            int index = indexOf(this.listeners, listener);
            if (index != -1) {
                this.listeners.remove(index);
            }
        }
    }

    public int size() {
        purgeCollectedRefs();
        return listeners.size();
    }

    /**
     * Compares with ==, not equals, and locks on the list passed in; callers pass the shared
     * synchronized list, whose own lock this is.
     */
    protected <T> int indexOf(List<WeakReference<T>> listeners, T listener) {
        int result = -1;
        purgeCollectedRefs();
        synchronized (listeners) {
            int index = -1;
            for(WeakReference<T> ref : listeners ) {
                index++;
                T item = ref.get();
                if(item == listener ) {
                    result = index;
                    break;
                }
            }
        }

        return result;
    }

    protected void dispatch(EventAction action) {
        purgeCollectedRefs();
        // iterate over a copy so listeners may register or unregister while being notified
        for (final WeakReference<Object> ref : new ArrayList<>(this.listeners)) {
            Object l = ref.get();
            // A listener can be collected between the purge and this read, so null still has to be
            // checked.
            if (l != null) {
                action.dispatch(l);
            }
        }
    }

    // Drops references whose listeners have been garbage collected
    private void  purgeCollectedRefs() {
        synchronized (this.listeners) {
            for(int index = listeners.size()-1; index >= 0; index--) {
                WeakReference<Object> ref = listeners.get(index);
                if(ref.get() == null) {
                    listeners.remove(index);
                }
            }
        }
    }
}
