/*
 * Reports the device as offline whenever NetworkUtils says there is no connection.
 */
package com.selnelix.guide.presenter;

import com.selnelix.corecomponents.util.NetworkUtils;

public class GridRouter implements GridContract.OfflineChecker {

    @Override
    public boolean isOffline() {
        return !NetworkUtils.isConnected();
    }
}
