/*
 * Abstract binding base exposing a toolbar, its title text and a notification dropdown as public
 * fields. Concrete layouts such as NotificationPopupBinding supply the views, and
 * EntertainmentDetailsBinding holds its nested toolbar through this type.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.view.widget.NotificationDropdown;

public abstract class NotificationToolbarBinding extends ViewDataBinding {
    public final NotificationDropdown notificationPopup;
    public final Toolbar toolbar;
    public final CustomTextView toolbarTitle;

    protected NotificationToolbarBinding(Object bindingComponent, View root, int localFieldCount, NotificationDropdown notificationPopup, Toolbar toolbar, CustomTextView toolbarTitle) {
        super(bindingComponent, root, localFieldCount);
        this.notificationPopup = notificationPopup;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
}
