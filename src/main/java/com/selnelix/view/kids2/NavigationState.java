/*
 * The state given to DownloadsNavigationPresenter, which decides which download-tracker call
 * onSelect makes.
 */
package com.selnelix.view.kids2;

public enum NavigationState {
    HOME,
    MY_DOWNLOADS,
    DEFAULT
}
