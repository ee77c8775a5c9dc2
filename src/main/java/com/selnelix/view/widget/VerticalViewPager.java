/*
 * A ViewPager that shows page changes as vertical slides and ignores user touch, so pages change
 * only through code. Setup installs a page transformer, turns off over-scroll and uses reflection
 * to replace ViewPager's private mScroller with a SpeedScroller. Its base duration comes from an
 * XML attribute, defaulting to 500 ms, and grows with the scroll distance measured in screen
 * widths. If reflection fails, the exception is passed on and the stock scroller stays in place.
 */
package com.selnelix.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.selnelix.R;
import com.selnelix.util.ScreenUtils;

import java.lang.reflect.Field;

public class VerticalViewPager extends ViewPager {

    /**
     * Uses the same 500 ms as the default in readScrollDuration.
     */
    public VerticalViewPager(Context context) {
        super(context);
        setupScroller(500);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScroller(readScrollDuration(attrs));
    }

    private void setupScroller(int scrollDuration) {
        // Vertical page transform without over-scroll glow; the private scroller is replaced
        // via reflection so the scroll duration can be changed.
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        try {
            // Depends on ViewPager's private field name. If that name changes,
            // NoSuchFieldException is caught and the default scroller remains.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Interpolator interpolator = new LinearInterpolator();
            SpeedScroller sScroller =
                    new SpeedScroller(getContext(), interpolator, scrollDuration);
            scroller.set(this, sScroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            c.a.a_2.b(e);
        }
    }

    private int readScrollDuration(AttributeSet attrs) {
        TypedArray styledAttributes =
                getContext().obtainStyledAttributes(attrs, R.styleable.VerticalViewPager);
        // Index 0 is the first attribute in R.styleable.VerticalViewPager. The result is 500 when
        // the attribute is absent.
        int scrollDuration = styledAttributes.getInt(0, 500);
        styledAttributes.recycle();
        return scrollDuration;
    }

    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            // Pages between -1 and 1 are visible and the rest are hidden. Example: at position 0.5
            // a page 1080 wide and 1920 tall gets translationX -540, which cancels ViewPager's
            // horizontal offset, and translationY 960, which puts it half a page below.
            if (position >= -1 && position <= 1) {
                view.setAlpha(1);
                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);
                // set Y position to swipe in/out
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            } else {
                view.setAlpha(0);
            }
        }
    }

    /**
     * Override the Scroller instance with our own class so we can change the duration
     */
    public class SpeedScroller extends Scroller {

        private int duration;
        /**
         * Despite its name, this holds the screen width in pixels, which scaledDuration uses as
         * its unit of distance.
         */
        private int density;

        SpeedScroller(Context context, Interpolator interpolator, int scrollDuration) {
            super(context, interpolator);
            duration = scrollDuration;
            density = ScreenUtils.getScreenWidth(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored and only dx is scaled, because ViewPager still
            // scrolls horizontally underneath the vertical transform.
            super.startScroll(startX, startY, dx, dy, scaledDuration(dx));
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The 0 passed here is discarded by the override above.
            startScroll(startX, startY, dx, dy, 0);
        }

        private int scaledDuration(int amount) {
            // Guards the division below against a zero screen width.
            if (density == 0) {
                return duration;
            } else {
                // Integer division comes before abs, so with a width of 1080, dx of -2160 gives
                // factor 2 (double the base duration), and dx of 540 gives 0, which falls back to
                // the base duration.
                int factor = Math.abs(amount / density);
                return factor == 0 ? duration : factor * duration;
            }
        }
    }

    // Prevent the user from scrolling manually
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts touches, so child views inside pages still receive them.
        return false;
    }
}
