/*
 * Lets callers register to hear when a lock status changes.
 */
package com.selnelix.callbacks;

public interface ConfigStore {

    interface LockStatusCallback {
        void onLockStatusChanged(boolean isLocked);
    }

    void addLockStatusCallback(LockStatusCallback callback);

}
