/*
 * Callback that receives the index of the page that was selected.
 */
package com.selnelix.menu;

public interface PageSelectionListener {
    void onPageSelected(int index);
}
