/*
 * Abstract binding base that stores a spinner, tab layout and view pager as public final fields,
 * so code holding the binding reaches them without looking up views. Subclasses pass them in the
 * constructor order spinner, tab layout, pager.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selnelix.view.widget.AnimatedSpinner;

public abstract class TabSpinnerBaseBinding extends ViewDataBinding {
    public final AnimatedSpinner spinner;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    protected TabSpinnerBaseBinding(Object bindingComponent, View root, int localFieldCount, AnimatedSpinner spinner, TabLayout tabLayout, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.spinner = spinner;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
